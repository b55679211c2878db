/*
 * Resource handle exposing its closed state, its EncryptionSession, and byte-array decryption that
 * may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface EncryptedStreamHandler extends ResourceHandle {
    boolean isClosed();

    EncryptionSession getSession();

    byte[] decrypt(byte[] encryptedData) throws IOException;
}
