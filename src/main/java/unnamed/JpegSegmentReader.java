/*
 * Reads JPEG marker segments up to the first start-of-scan or end-of-image marker and hands them
 * to a fixed list of handlers that fill one ExtractedMetadata. read first gathers every marker
 * type any handler asks for and checks the two-byte start marker. It then buffers the payloads of
 * wanted segments by marker byte and skips all others. Afterwards each handler is called once per
 * marker type it declares, in list order, all writing into the same result object.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class JpegSegmentReader {

    /**
     * Fixed-size list from Arrays.asList, filled in the static block; its order sets the order in
     * which handlers fill the result, and add or remove on it throw UnsupportedOperationException.
     */
    public static final List readers;

    public static ExtractedMetadata read(BufferedInputStream bufferedInputStream) throws IOException, JpegFormatException {
        ExtractedMetadata directory = new ExtractedMetadata(2);
        HashSet<MarkerType> set = new HashSet<>();
        for (SegmentMetadataHandler handler : (Iterable<SegmentMetadataHandler>) readers) {
            Iterator iterator = handler.segmentTypes().iterator();
            while (iterator.hasNext()) {
                set.add((MarkerType) iterator.next());
            }
        }
        ByteStreamReader reader = new ByteStreamReader(bufferedInputStream);
        // Reads the first two bytes as an unsigned 16-bit value; 65496 is the 0xFFD8 that the
        // error message below names.
        int header = reader.readUInt16();
        if (header == 65496) {
            HashSet hashSet = new HashSet();
            for (MarkerType markerType : set) {
                // Marker types are matched only by their single byte, so two types with the same
                // byteValue share one bucket of segments.
                hashSet.add(Byte.valueOf(markerType.byteValue));
            }
            HashMap map = new HashMap(10);
            while (true) {
                // Example: bytes FF FF E1 give first FF and marker FF, so the loop below shifts
                // once to first FF and marker E1; a stuffed pair FF 00 is passed over the same
                // way.
                byte first = reader.readByte();
                byte marker = reader.readByte();
                // Skip ahead until a 0xFF byte is followed by a real marker byte
                while (first != -1 || marker == -1 || marker == 0) {
                    byte next = reader.readByte();
                    first = marker;
                    marker = next;
                }
                // Start of scan or end of image ends the segment list
                if (marker == -38 || marker == -39) {
                    break;
                }
                // The length field counts its own two bytes: a field of 16 means 14 payload bytes,
                // and a field of 0 or 1 gives a negative size and the exception below.
                int length = reader.readUInt16() - 2;
                if (length < 0) {
                    throw new JpegFormatException("JPEG segment size would be less than zero", null);
                }
                if (hashSet.contains(Byte.valueOf(marker))) {
                    byte[] bytes = reader.readBytes(length);
                    // Repeated segments with the same marker are appended in stream order, so
                    // handlers see them in file order.
                    if (map.containsKey(Byte.valueOf(marker))) {
                        ((List) map.get(Byte.valueOf(marker))).add(bytes);
                    } else {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(bytes);
                        map.put(Byte.valueOf(marker), arrayList);
                    }
                } else {
                    long toSkip = length;
                    if (toSkip < 0) {
                        ErrorThrowingAdapter.fail("n must be zero or greater.");
                        return null;
                    }
                    long skipped = 0;
                    // skip may move fewer bytes than asked, so it is retried until the total
                    // matches or a call skips nothing.
                    while (skipped != toSkip) {
                        long count = reader.stream.skip(toSkip - skipped);
                        skipped += count;
                        if (count == 0) {
                            break;
                        }
                    }
                    // Stream ended early: stop reading segments
                    if (skipped != toSkip) {
                        break;
                    }
                }
            }
            for (SegmentMetadataHandler handler : (Iterable<SegmentMetadataHandler>) readers) {
                for (MarkerType markerType : (List<MarkerType>) handler.segmentTypes()) {
                    List segments = (List) map.get(Byte.valueOf(markerType.byteValue));
                    // Handlers with no matching segment are still called, with an empty list
                    // rather than null.
                    if (segments == null) {
                        segments = new ArrayList();
                    }
                    handler.handleSegments(segments, directory, markerType);
                }
            }
            return directory;
        }
        throw new JpegFormatException("JPEG data is expected to begin with 0xFFD8 (\u00ff\u00d8) not 0x" + Integer.toHexString(header), null);
    }

    static {
        readers = Arrays.asList(new JpegHeaderSegmentReader(), new CommentSegmentReader(), new JfifSegmentReader(), new JfxxSegmentReader(), new ExifSegmentReader(), new XmpSegmentReader(), new IccSegmentReader(), new PhotoshopSegmentReader(), new DuckySegmentReader(), new IptcSegmentReader(), new AdobeSegmentReader());
    }
}
