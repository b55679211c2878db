/*
 * Reads fixed-width integers, 16.16 fixed-point numbers and strings at absolute byte offsets from
 * a source that subclasses supply through byteAt and readBytes. Every numeric read first calls
 * ensureAvailable for its width, then assembles the bytes in the order chosen by bigEndian. No
 * read moves a cursor, so callers pass each offset explicitly.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class BinaryReader {

    /**
     * Defaults to big-endian; changing it affects every later multi-byte read.
     */
    public boolean bigEndian = true;

    public abstract byte byteAt(int offset);

    public abstract byte[] readBytes(int offset, int length) throws IOException;

    public abstract long getSize() throws IOException;

    // 16.16 fixed-point value
    public final float readFloat(int offset) throws IOException {
        this.ensureAvailable(offset, 4);
        float result;
        if (this.bigEndian) {
            // For example, big-endian bytes 00 01 80 00 give integer part 1 and fraction
            // 0x8000/65536 = 0.5, so 1.5. The integer half is unsigned, so the result is never
            // negative.
            result = ((float)(((this.byteAt(offset) & 255) << 8) | this.byteAt(offset + 1) & 255)) + (float)((((this.byteAt(offset + 2) & 255) << 8) | this.byteAt(offset + 3) & 255) / 65536.0F);
        } else {
            result = ((float)(((this.byteAt(offset + 3) & 255) << 8) | this.byteAt(offset + 2) & 255)) + (float)((((this.byteAt(offset + 1) & 255) << 8) | this.byteAt(offset) & 255) / 65536.0F);
        }

        return result;
    }

    public final long readUnsignedIntToLong(int offset) throws IOException {
        // Masking the sign-extended int keeps the raw 32 bits: bytes FF FF FF FF read as -1 and
        // return 4294967295.
        return (long)this.readInt(offset) & 4294967295L;
    }

    public final int readInt(int offset) throws IOException {
        this.ensureAvailable(offset, 4);
        int result;
        if (this.bigEndian) {
            // Each byte is sign-extended when promoted, so every shifted term is masked to its own
            // 8 bits; without the masks, a byte 0x80 in the low position would set all the upper
            // bits.
            result = 0 | (this.byteAt(offset + 0) << 24) & -16777216 | (this.byteAt(offset + 1) << 16) & 16711680 | (this.byteAt(offset + 2) << 8) & '\uff00' | this.byteAt(offset + 3) & 255;
        } else {
            result = 0 | (this.byteAt(offset + 3) << 24) & -16777216 | (this.byteAt(offset + 2) << 16) & 16711680 | (this.byteAt(offset + 1) << 8) & '\uff00' | this.byteAt(offset + 0) & 255;
        }

        return result;
    }

    public final int readUnsignedShort(int offset) throws IOException {
        this.ensureAvailable(offset, 2);
        int result;
        if (this.bigEndian) {
            result = 0 | (this.byteAt(offset + 0) << 8) & '\uff00' | this.byteAt(offset + 1) & 255;
        } else {
            result = 0 | (this.byteAt(offset + 1) << 8) & '\uff00' | this.byteAt(offset) & 255;
        }

        return result;
    }

    /**
     * Returns 0 to 255 in a short.
     */
    public final short readUnsignedByte(int offset) throws IOException {
        this.ensureAvailable(offset, 1);
        return (short)(this.byteAt(offset) & 255);
    }

    public final short readShort(int offset) throws IOException {
        this.ensureAvailable(offset, 2);
        short result;
        if (this.bigEndian) {
            // The final cast makes the result signed: bytes FF FE give -2.
            result = (short)(0 | ((short)(this.byteAt(offset) << 8)) & '\uff00' | (short)this.byteAt(offset + 1) & 255);
        } else {
            result = (short)(0 | ((short)(this.byteAt(offset + 1) << 8)) & '\uff00' | (short)this.byteAt(offset) & 255);
        }

        return result;
    }

    public final long readLong(int offset) throws IOException {
        this.ensureAvailable(offset, 8);
        long result;
        if (this.bigEndian) {
            result = 0L | (long)this.byteAt(offset + 0) << 56 & -72057594037927936L | (long)this.byteAt(offset + 1) << 48 & 71776119061217280L | (long)this.byteAt(offset + 2) << 40 & 280375465082880L | (long)this.byteAt(offset + 3) << 32 & 1095216660480L | (long)this.byteAt(offset + 4) << 24 & 4278190080L | (long)this.byteAt(offset + 5) << 16 & 16711680L | (long)this.byteAt(offset + 6) << 8 & 65280L | (long)this.byteAt(offset + 7) & 255L;
        } else {
            result = 0L | (long)this.byteAt(offset + 7) << 56 & -72057594037927936L | (long)this.byteAt(offset + 6) << 48 & 71776119061217280L | (long)this.byteAt(offset + 5) << 40 & 280375465082880L | (long)this.byteAt(offset + 4) << 32 & 1095216660480L | (long)this.byteAt(offset + 3) << 24 & 4278190080L | (long)this.byteAt(offset + 2) << 16 & 16711680L | (long)this.byteAt(offset + 1) << 8 & 65280L | (long)this.byteAt(offset) & 255L;
        }

        return result;
    }

    public final int readInt24(int offset) throws IOException {
        this.ensureAvailable(offset, 3);
        int result;
        // Reads the data array directly, so this works only when the reader is a ByteArrayReader;
        // any other subclass throws ClassCastException. The result is unsigned, from 0 to
        // 16777215.
        byte[] data = ((ByteArrayReader) this).data;
        if (this.bigEndian) {
            result = 0 | (data[offset + 0] << 16) & 16711680 | (data[offset + 1] << 8) & '\uff00' | data[offset + 2] & 255;
        } else {
            result = 0 | (data[offset + 2] << 16) & 16711680 | (data[offset + 1] << 8) & '\uff00' | data[offset + 0] & 255;
        }

        return result;
    }

    public final String readString(int offset, int length) throws IOException {
        // Decodes with the platform default charset.
        return new String(this.readBytes(offset, length));
    }

    public final String readStringWithCharset(int offset, int length, String charsetName) throws IOException {
        byte[] bytes = this.readBytes(offset, length);

        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the default charset instead of failing.
            return new String(bytes);
        }
    }

    /**
     * Called before each numeric read with its offset and byte width; implementations decide how
     * an out-of-range request fails.
     */
    public abstract void ensureAvailable(int offset, int length) throws IOException;
}
