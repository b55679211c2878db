/*
 * Back on the transfer dialog hides it as the hide button does, so TaskManager lets go of it.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final TransferDialog dialog;

    public DialogKeyListener(TransferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismissDialog();
        }
        return true;
    }
}
