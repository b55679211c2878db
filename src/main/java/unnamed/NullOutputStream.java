/*
 * Output stream that discards every byte: all three write overloads do nothing and never throw.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {

    @Override
    public final void write(byte[] b, int off, int len) {
    }

    @Override
    public final void write(byte[] b) {
    }

    @Override
    public final void write(int b) {
    }
}
