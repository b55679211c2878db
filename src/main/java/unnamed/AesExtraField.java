/*
 * Parses the ZIP extra field with header id 22, checking its length and resolving the two-byte
 * algorithm code that follows the first two bytes.
 */
package unnamed;

import java.util.zip.ZipException;

public final class AesExtraField extends ExtraFieldBase {
    public static final HeaderId HEADER = new HeaderId(22);

    @Override
    public final void parseFromData(int offset, byte[] data, int length) throws ZipException {
        // Checked first because the reads below touch bytes offset through offset+3.
        requireMinLength(4, length);
        ByteReader.readValue(offset, data, 2);
        AlgorithmType.getAlgorithmByCode((int) ByteReader.readValue(offset + 2, data, 2));
    }

    public AesExtraField(HeaderId tag) {
        super(tag);
    }
}
