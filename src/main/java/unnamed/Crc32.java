/*
 * Fills a 256-entry lookup table once in the static initializer. updateCrc then folds bytes into a
 * running value one byte at a time.
 */
package unnamed;

/**
 * Helper class to compute 32-bit CRC values that uses a 32-bit simple
 * table-based approach.
 */
public abstract class Crc32 {

  public static final int[] crcTable;

  static {
    crcTable = new int[256];
    for (int n = 0; n < crcTable.length; n++) {
      int k = n;
      for (int i = 0; i < 8; i++) {
        if ((k & 1) == 1) {
          k = (k >>> 1) ^ 0xedb88320;
        } else {
          k = k >>> 1;
        }
      }
      crcTable[n] = k;
    }
  }

  public static int updateCrc(int initialCrc, int start, byte[] buffer, int length) {
    int crc = initialCrc;
    // The length is clamped to the bytes left after start, so a length that is too large stops at
    // the end of the buffer.
    length = Math.min(buffer.length - start, length);
    for (int i = 0; i < length; i++) {
      // No inversion is applied before or after: the initial value is used as given and the raw
      // result is returned.
      crc = (crc >>> 8) ^ crcTable[(crc ^ buffer[start + i]) & 0xff];
    }
    return crc;
  }
}
