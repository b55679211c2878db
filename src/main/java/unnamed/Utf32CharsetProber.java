/*
 * probe counts the valid and invalid four-byte units read through readCodePoint and notes whether
 * the first unit is a byte order mark. It then turns those counts into a confidence of 100, 80 or
 * 25, or returns null when none applies.
 */
package unnamed;

/**
 * Rates input as UTF-32 by checking each four-byte unit for a valid code point; subclasses decide
 * how a unit is read.
 */
public abstract class Utf32CharsetProber extends EncodingDetector {

    @Override
    public final ProbeMatch probe(ProbeInput probeInput) {

        byte[] data = probeInput.bytes;

        // Only whole four-byte units are examined.
        int length = probeInput.length / 4 * 4;
        // Fewer than four bytes gives no match; 10 bytes would check only the first 8.
        if (length == 0) {
            return null;
        }

        int fourBytes;
        int beValid = 0;
        int beInvalid = 0;

        // Check for a byte order mark.
        boolean hasBom = readCodePoint(0, data) == 0xFEFF;

        // The mark unit itself is counted as valid in this loop.
        for (int i = 0; i < length; i += 4) {
            fourBytes = readCodePoint(i, data);

            // Check for valid Unicode range, excluding surrogates.
            if (fourBytes >= 0 && fourBytes < 0x10FFFF && (fourBytes < 0xD800 || fourBytes > 0xDFFF)) {
                beValid++;
            } else {
                beInvalid++;
            }
        }

        int confidence = 0;

        // Ranked from the strongest evidence down. Without a mark, 4 valid units and none invalid
        // score 100, 2 valid and none invalid score 80, 30 valid and 2 invalid score 25, and 5
        // valid with 1 invalid returns null.
        if (hasBom && beInvalid == 0) {
            confidence = 100;
        } else if (hasBom && beValid > beInvalid * 10) {
            // A byte order mark with only a few invalid units.
            confidence = 80;
        } else if (beValid > 3 && beInvalid == 0) {
            confidence = 100;
        } else if (beValid > 0 && beInvalid == 0) {
            confidence = 80;
        } else if (beValid > beInvalid * 10) {
            // Far more valid units than invalid ones.
            confidence = 25;
        }

        if (confidence != 0) {
            return new ProbeMatch(probeInput, this, confidence);
        }
        return null;
    }

    /**
     * Reads the four bytes starting at offset as an int, in the byte order of the implementing
     * class.
     */
    public abstract int readCodePoint(int offset, byte[] in);

}
