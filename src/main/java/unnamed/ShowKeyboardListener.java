/*
 * Opens the soft keyboard for a dialog's text field once the dialog is shown.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * When the dialog shows, its text field takes the focus and the keyboard opens.
 */
public final class ShowKeyboardListener implements DialogInterface.OnShowListener {
    public final EditText editText;

    public ShowKeyboardListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Focus comes first because showSoftInput acts only on the view that has input focus;
        // waiting for onShow means the field is already in a visible window.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
