/*
 * Interface pairing a reset operation with a flush that may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface StreamHandler {
    void reset();

    void flush() throws IOException;
}
