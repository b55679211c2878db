/*
 * A file handed to the app by another app: its content uri, display name and modification time.
 */
package unnamed;

import android.net.Uri;

public final class FileInfo {
    public Uri uri;
    public String name;
    public long modified;
}
