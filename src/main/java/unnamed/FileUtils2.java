package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * File-system helpers: commons-io's FileUtils, with the app's extra names.
 */
public final class FileUtils2 extends org.apache.commons.io.FileUtils {

    /** Buffer size for file copies. */
    public static final int bufferSize = 8192;

    /** Deletes a file or a folder with its contents; true when it is gone. */
    public static boolean deleteFile(File file) {
        return deleteQuietly(file) || !file.exists();
    }

    /** Writes bytes to file, creating its folder. */
    public static void writeBytes(byte[] bytes, File file) throws IOException {
        writeByteArrayToFile(file, bytes);
    }
}
