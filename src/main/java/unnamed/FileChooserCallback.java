/*
 * Callback through which a file chooser reports cancellation or a chosen URI with its choice and a
 * flag.
 */
package unnamed;

import android.net.Uri;

public interface FileChooserCallback {
    void onCancelled();

    boolean onUriSelected(Uri uri, FileChoice fileChoice, boolean flag);
}
