/*
 * Named constants for ZIP entry features, each carrying a readable description that toString
 * returns, so a flag prints as text such as "data descriptor".
 */
package unnamed;

import java.io.Serializable;

public final class ZipFlag implements Serializable {
    public static final ZipFlag ENCRYPTION = new ZipFlag("encryption");
    public static final ZipFlag COMPRESSION_METHOD = new ZipFlag("compression method");
    public static final ZipFlag DATA_DESCRIPTOR = new ZipFlag("data descriptor");
    public static final ZipFlag SPLITTING = new ZipFlag("splitting");
    public static final ZipFlag UNKNOWN_COMPRESSED_SIZE = new ZipFlag("unknown compressed size");
    public final String description;

    /**
     * The constructor is public, so instances beyond the five constants can exist.
     */
    public ZipFlag(String description) {
        this.description = description;
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
