/*
 * Mutable state for the zip entry being read, shared by reading code: its stream, byte counts,
 * running CRC32, name buffer and progress flags.
 */
package unnamed;

import java.io.InputStream;
import java.util.zip.CRC32;

public final class ZipReadState {

    /**
     * Current stream being read
     */
    public InputStream source;

    public long compressedSize;

    /**
     * CRC of the entry
     */
    public final CRC32 crc = new CRC32();

    public long remaining;

    public boolean eof;

    public final EntryName nameBuffer = new EntryName("");

    public boolean headerRead;
}
