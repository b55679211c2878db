/*
 * Turns a byte buffer whose first byte is 0x74 into a MetadataFrame of TrackEntry items. A
 * BitReader2 reads the buffer's backing array from its start. It skips fixed header fields, then
 * reads a sequence of entries, each holding an 8-bit code and a run of tagged descriptors. An
 * entry becomes a TrackEntry only when it carries both a tag-2 descriptor with protocol 3 and a
 * tag-0x15 descriptor. Returns null when the first byte differs or no entry qualifies.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class SubtitleTrackParser extends Decoder {
    @Override
    public final MetadataFrame decode(DecodeRequest decodeRequest, ByteBuffer byteBuffer) {
        if (byteBuffer.get() == 0x74) {
            BitReader2 bitReader = new BitReader2(byteBuffer.array(), byteBuffer.limit());
            bitReader.skipBits(12);
            int sectionLength = bitReader.readBits(12);
            // After the 24 bits read so far the reader is at byte 3, and sectionLength counts the
            // bytes after that point. Subtracting 4 leaves the last four bytes out of the entry
            // loop. Example: a length of 20 makes entries read while the position is below 19.
            int sectionEnd = bitReader.getBytePosition() + sectionLength - 4;
            bitReader.skipBits(44);
            // A 12-bit length, followed by a skip of that many bytes, steps over a variable-size
            // block before the entries begin.
            int skippedLength = bitReader.readBits(12);
            bitReader.skipBytes(skippedLength);
            bitReader.skipBits(16);
            ArrayList arrayList = new ArrayList<>();
            // Each entry starts with 48 skipped bits, an 8-bit code, 4 skipped bits and a 12-bit
            // length for its descriptors.
            while (bitReader.getBytePosition() < sectionEnd) {
                bitReader.skipBits(48);
                int code = bitReader.readBits(8);
                bitReader.skipBits(4);
                int loopLength = bitReader.readBits(12);
                int loopEnd = bitReader.getBytePosition() + loopLength;
                // Both strings are reset for every entry, so a descriptor from one entry never
                // pairs with a descriptor from another.
                String str = null;
                String str2 = null;
                while (bitReader.getBytePosition() < loopEnd) {
                    int descriptorTag = bitReader.readBits(8);
                    int descriptorLength = bitReader.readBits(8);
                    int descriptorEnd = bitReader.getBytePosition() + descriptorLength;
                    if (descriptorTag == 2) {
                        int protocolId = bitReader.readBits(16);
                        bitReader.skipBits(8);
                        if (protocolId == 3) {
                            // Holds repeated records: a length-prefixed ASCII name, then a count
                            // of length-prefixed items that are skipped. Only the last name
                            // survives in str2.
                            while (bitReader.getBytePosition() < descriptorEnd) {
                                int length = bitReader.readBits(8);
                                Charset charset = StandardCharsets.US_ASCII;
                                byte[] bArr = new byte[length];
                                bitReader.readBytes(length, bArr);
                                str2 = new String(bArr, charset);
                                int count = bitReader.readBits(8);
                                for (int i = 0; i < count; i++) {
                                    bitReader.skipBytes(bitReader.readBits(8));
                                }
                            }
                        }
                    } else if (descriptorTag == 0x15) {
                        Charset charset2 = StandardCharsets.US_ASCII;
                        byte[] bArr = new byte[descriptorLength];
                        bitReader.readBytes(descriptorLength, bArr);
                        str = new String(bArr, charset2);
                    }
                    // Jumps to the descriptor's declared end however much was read, so unknown
                    // tags and partial reads stay aligned. setPosition takes bits, hence the
                    // multiplication by 8.
                    bitReader.setPosition(descriptorEnd * 8);
                }
                bitReader.setPosition(loopEnd * 8);
                if (str2 != null && str != null) {
                    // The entry text is the tag-2 name followed directly by the tag-0x15 text.
                    arrayList.add(new TrackEntry(code, str2.concat(str)));
                }
            }
            // Returns null instead of an empty frame when no entry had both descriptors.
            if (!arrayList.isEmpty()) {
                return new MetadataFrame(arrayList);
            }
        }
        return null;
    }
}
