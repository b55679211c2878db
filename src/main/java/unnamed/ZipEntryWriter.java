/*
 * Writes byte ranges to a FileOutputStream and keeps running counts of the bytes written. close
 * ends the Deflater but leaves the output stream open.
 */
package unnamed;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ZipEntryWriter implements Closeable {
    public final CRC32 crc;
    public final byte[] buffer;

    public final Deflater deflater;
    public long bytesRead;
    public long bytesWritten;
    public final FileOutputStream output;
    public long totalBytes;

    public ZipEntryWriter(Deflater deflater, FileOutputStream output) {
        this.crc = new CRC32();
        this.buffer = new byte[4096];
        this.deflater = deflater;
        this.output = output;
    }

    @Override
    public final void close() {
        deflater.end();
    }

    /**
     * Each call adds length to both bytesWritten and totalBytes. writeRaw alone leaves both
     * counters unchanged. Parameters come in the order offset, array, length.
     */
    public final void writeEntry(int offset, byte[] buffer, int length) throws IOException {
        writeRaw(offset, buffer, length);
        bytesWritten += length;
        totalBytes += length;
    }

    public final void writeRaw(int offset, byte[] entry, int length) throws IOException {
        output.write(entry, offset, length);
    }
}
