/*
 * Immutable pair of a Uri and a boolean, with equals and hashCode both based on the two fields, so
 * instances can serve as keys in hash maps or sets.
 */
package unnamed;

import android.net.Uri;

public final class UriWithFlag {

    public final Uri uri;

    public final boolean enabled;

    public UriWithFlag(Uri uri, boolean enabled) {
        this.uri = uri;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!UriWithFlag.class.equals(other != null ? other.getClass() : null)) {
            return false;
        } else {
            UriWithFlag that = (UriWithFlag) other;
            if (!this.uri.equals(that.uri)) {
                return false;
            } else {
                return this.enabled == that.enabled;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Both equals and hashCode dereference uri, so uri must not be null.
        int uriHash = this.uri.hashCode();
        return 31 * uriHash + Boolean.hashCode(this.enabled);
    }
}
