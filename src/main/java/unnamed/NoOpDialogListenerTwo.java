/*
 * Another dialog click listener that ignores every click; it has an explicit no-argument
 * constructor.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpDialogListenerTwo implements DialogInterface.OnClickListener {
    public NoOpDialogListenerTwo() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
