/*
 * Runs on each focus change of the view it is set on; gaining focus asks the dialog's window to
 * keep the soft keyboard shown.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * When a dialog's text field gets the focus, the keyboard shows.
 */
public final class DialogFocusListener implements View.OnFocusChangeListener {
    public final Dialog dialog;

    public DialogFocusListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus leaves the input mode as it was.
        if (hasFocus && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
