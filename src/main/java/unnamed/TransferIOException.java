/*
 * IOException subtype that can be created with or without a detail message.
 */
package unnamed;

import java.io.IOException;

public final class TransferIOException extends IOException {
    public TransferIOException() {
    }

    public TransferIOException(String s) {
        super(s);
    }
}
