/*
 * Mutable holder of bit-codec position and work fields shared by reference. toString prints every
 * field, and lbitWorkArea is always printed as 0.
 */
package unnamed;

import java.util.Arrays;

public final class BitCodecState {
    public byte[] buffer;
    public int currentLinePos;
    public boolean eof;
    public int ibitWorkArea;
    public int modulus;
    public int pos;
    public int readPos;

    @Override
    public final String toString() {
        return BitCodecState.class.getSimpleName() + "[buffer=" + Arrays.toString(this.buffer)
                + ", currentLinePos=" + this.currentLinePos + ", eof=" + this.eof + ", ibitWorkArea="
                + this.ibitWorkArea + ", lbitWorkArea=0, modulus=" + this.modulus + ", pos=" + this.pos + ", readPos=" + this.readPos + "]";
    }
}
