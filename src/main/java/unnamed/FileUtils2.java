package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * File-system helpers: commons-io's FileUtils, with the app's two extra names.
 */
public final class FileUtils2 extends org.apache.commons.io.FileUtils {

    /** Writes bytes to file, creating its folder. */
    public static void writeBytes(byte[] bytes, File file) throws IOException {
        writeByteArrayToFile(file, bytes);
    }
}
