/*
 * Wraps the Uri taken from a ValueBundle's value, and compares and hashes by that Uri.
 */
package unnamed;

import android.net.Uri;

public final class UriHolder {
    public static final String DEFAULT_KEY;
    public final Uri uri;

    public UriHolder(ValueBundle builder) {
        this.uri = (Uri) builder.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UriHolder)) {
            return false;
        }
        // Equality follows the wrapped Uri, and the hash is that Uri's hash times 31, so equal
        // holders hash alike.
        return this.uri.equals(((UriHolder) other).uri);
    }

    @Override
    public final int hashCode() {
        return this.uri.hashCode() * 31;
    }

    static {
        String label = MediaUtil.label;
        // Zero written in base 36 is "0".
        DEFAULT_KEY = Integer.toString(0, 36);
    }
}
