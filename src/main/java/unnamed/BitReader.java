/*
 * Reads unsigned bit fields of 1 to 32 bits from a byte array, most significant bit first. The
 * cursor is bytePos plus bitPos, which counts the bits already consumed in that byte (0 to 7).
 */
package unnamed;

public final class BitReader {
    public final byte[] data;
    public int bitPos;
    public int bytePos;

    public BitReader(byte[] data) {
        this.data = data;
    }

    /**
     * Counts the unread bits: a 4-byte array with bytePos 1 and bitPos 3 has 3 * 8 - 3 = 21 left.
     */
    public final int remainingBits() {
        return (this.data.length - this.bytePos) * 8 - this.bitPos;
    }

    public final int readBits(int n) {
        // A bad n, or a request past the end, goes to fail; if fail returns, 0 comes back and the
        // cursor does not move.
        if (n <= 0 || n > 32 || n > remainingBits()) {
            ErrorThrowingAdapter.fail(String.valueOf(n));
            return 0;
        }

        int bits = 0;
        byte[] bytes = this.data;
        int bitOffset = this.bitPos;
        // Example: bitPos 3 and n 4 give remaining 5, taken 4, shift 1 and mask 0b00011110, so the
        // four bits just below the three consumed ones come out.
        if (bitOffset > 0) {
            // finish the partially consumed byte first
            int remaining = 8 - bitOffset;
            int taken = n < remaining ? n : remaining;
            int shift = remaining - taken;
            int mask = (255 >> (8 - taken)) << shift;
            int index = this.bytePos;
            bits = (mask & bytes[index]) >> shift;
            n -= taken;
            bitOffset += taken;
            this.bitPos = bitOffset;
            if (bitOffset == 8) {
                this.bitPos = 0;
                this.bytePos = index + 1;
            }
        }

        // bitPos is always 0 here. Whole bytes are appended eight bits at a time, and a final
        // partial byte adds its top n bits. A 32-bit read can be negative.
        if (n > 0) {
            while (true) {
                if (n < 8) {
                    int keep = 8 - n;
                    int maskedByte = (255 >> keep) << keep;
                    bits = (bytes[this.bytePos] & maskedByte) >> keep | (bits << n);
                    this.bitPos += n;
                    break;
                }
                int index = this.bytePos;
                bits = (bits << 8) | (bytes[index] & 255);
                this.bytePos = index + 1;
                n -= 8;
                if (n <= 0) {
                    break;
                }
            }
        }
        return bits;
    }
}
