/*
 * Click listener that dismisses the PopupDialog given at construction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

public final class DismissClickListener3 implements View.OnClickListener {
    public final PopupDialog dialog;

    public DismissClickListener3(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
