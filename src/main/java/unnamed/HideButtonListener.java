/*
 * The transfer dialog's hide button: closes the dialog and lets the transfers go on.
 */
package unnamed;

import android.content.DialogInterface;

public final class HideButtonListener implements DialogInterface.OnClickListener {
    public final TransferDialog dialog;

    public HideButtonListener(TransferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismissDialog();
    }
}
