/*
 * The transfer dialog's cancel button: cancels the waiting and running transfers.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelButtonListener implements DialogInterface.OnClickListener {
    public final TransferDialog dialog;

    public CancelButtonListener(TransferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        TransferDialog.cancelTransfers(dialog);
    }
}
