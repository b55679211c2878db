/*
 * Satisfies APIs that require a click listener while adding no behavior of its own.
 */
package unnamed;

import android.content.DialogInterface;

// A DialogInterface.OnClickListener that does nothing.
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // No-op
    }
}
