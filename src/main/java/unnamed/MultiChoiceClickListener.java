/*
 * Keeps the dialog's set of selected entry values in step with each checkbox toggle.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.HashSet;

public final class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
    public final MultiChoiceDialog dialog;

    public MultiChoiceClickListener(MultiChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        MultiChoiceDialog ref = this.dialog;
        HashSet selected = ref.selectedValues;
        boolean hasChange = ref.changed;
        if (isChecked) {
            // changed becomes true once any toggle really alters the set, and then stays true;
            // re-adding a value that is already present leaves it as it was.
            ref.changed = selected.add(ref.entryValues[which].toString()) | hasChange;
        } else {
            ref.changed = selected.remove(ref.entryValues[which].toString()) | hasChange;
        }
    }
}
