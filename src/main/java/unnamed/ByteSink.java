/*
 * Closeable, flushable sink that writes byteCount bytes from a Buffer under a Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface ByteSink extends Closeable, Flushable {
    Timeout timeout();

    void write(Buffer source, long byteCount);

    @Override
    public void flush();

    @Override
    public void close();
}
