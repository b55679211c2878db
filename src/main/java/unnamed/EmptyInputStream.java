/*
 * An input stream that is always at its end: every read returns -1 at once, without checking or
 * touching the buffer, offset or length.
 */
package unnamed;

import java.io.InputStream;

public final class EmptyInputStream extends InputStream {
    @Override
    public final int read() {
        return -1;
    }

    @Override
    public final int read(byte[] b) {
        return -1;
    }

    @Override
    public final int read(byte[] b, int i, int i2) {
        return -1;
    }
}
