/*
 * Dialog click listener whose onClick does nothing, whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int 可能) {}
}
