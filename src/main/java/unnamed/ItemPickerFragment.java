/*
 * Shows the picker entries as a single-choice dialog whose title follows requestCode, and reports
 * the tapped entry to listener before closing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

import java.util.ArrayList;

/**
 * A list to pick one entry from (request 101: an encoding, 102: a font size), the selected one marked; the chosen
 * entry goes to listener.
 */
public final class ItemPickerFragment extends DialogFragment {
    /**
     * Filled by the caller before the dialog is shown; every element must be a PickerItem, since
     * onCreateDialog casts each one.
     */
    public ArrayList items = new ArrayList();
    public int requestCode;
    public ResultCallbackContract listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[items.size()];
        // Stays -1 when no entry is selected, so the dialog opens with nothing checked; if several
        // are selected, the last one wins.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            PickerItem item = (PickerItem) items.get(i);
            names[i] = item.getName();
            if (item.isSelected()) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requestCode == 101 ? R.string.picker_title_encoding
                        : requestCode == 102 ? R.string.picker_title_font_size : R.string.picker_title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    if (listener != null) {
                        listener.onResult((PickerItem) items.get(which));
                    }
                    // A tap both reports and dismisses, so there is no OK button; with a null
                    // listener the tap just closes.
                    dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
