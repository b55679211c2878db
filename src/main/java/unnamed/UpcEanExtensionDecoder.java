/*
 * Holds two unrelated behaviours behind two constructors. Built with no arguments, it decodes a
 * UPC/EAN supplemental barcode: it tries the five-digit extension first and falls back to a
 * two-digit one decoded inline. Built with a ServerPicker and a list, it forwards a picked server
 * to that picker. Each behaviour casts the shared fields to the types its own constructor stored,
 * so an instance supports only the role it was built for.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.AbstractMap;
import java.util.EnumMap;
import java.util.List;

// Serves two unrelated roles: the UPC/EAN extension decoder and a server pick callback.
public final class UpcEanExtensionDecoder implements ServerPickCallback {
    public static final int[] EXTENSION_START_PATTERN = {1, 1, 2};
    public final Object state;
    public final Object serverDetails;

    public UpcEanExtensionDecoder() {
        this.state = new UpcEanExtension2Support();
        this.serverDetails = new UpcEanExtension5Support();
    }

    public UpcEanExtensionDecoder(ServerPicker serverPicker, List list) {
        this.state = list;
        this.serverDetails = serverPicker;
    }

    @Override
    public void onPick(Metadata metadata, ServerInfo info) {
        ServerPicker serverPicker = (ServerPicker) this.serverDetails;
        serverPicker.handleSelection(serverPicker.selectionTarget, (List) this.state, info, metadata);
    }

    public Result decodeRow(int rowNumber, int i, BitArray bitArray) throws NotFoundException {
        int[] guardCounters = new int[3];
        // Finds the start guard (widths 1, 1, 2) at or after position i. If none is found, that
        // exception propagates before either decoder runs.
        int[] extensionStartRange = UpcEanReader.findGuardPattern(bitArray, i, false, EXTENSION_START_PATTERN, guardCounters);
        try {
            return ((UpcEanExtension5Support) this.serverDetails).decodeRow(rowNumber, bitArray, extensionStartRange);
        } catch (ReaderException unused) {
            // Fall back to a two-digit extension
            UpcEanExtension2Support extension2Support = (UpcEanExtension2Support) this.state;
            // The builder and counters are reused across calls, so they are cleared before each
            // decode.
            StringBuilder sb = extension2Support.decodeRowStringBuffer;
            sb.setLength(0);
            int[] counters = extension2Support.decodeMiddleCounters;
            counters[0] = 0;
            counters[1] = 0;
            counters[2] = 0;
            counters[3] = 0;
            int end = bitArray.size;
            int rowOffset = extensionStartRange[1];
            int length = 0;
            for (int i4 = 0; i4 < 2 && rowOffset < end; i4++) {
                int digit = UpcEanReader.decodeDigit(bitArray, counters, rowOffset, UpcEanReader.L_AND_G_PATTERNS);
                sb.append((char) ((digit % 10) + 48));
                for (int i5 : counters) {
                    rowOffset += i5;
                }
                if (digit >= 10) {
                    // A G-pattern digit, returned as 10 or more, sets a parity bit: bit 1 for the
                    // first digit, bit 0 for the second.
                    length |= 1 << (1 - i4);
                }
                if (i4 != 1) {
                    rowOffset = bitArray.getNextUnset(bitArray.getNextSet(rowOffset));
                }
            }
            // The two-digit number modulo 4 must equal the parity bits. For example, "34" gives 2,
            // so the first digit must be G and the second L. Getting fewer than two digits because
            // the row ended also fails.
            if (sb.length() == 2 && Integer.parseInt(sb.toString()) % 4 == length) {
                String string = sb.toString();
                EnumMap map = null;
                if (string.length() == 2) {
                    EnumMap enumMap = new EnumMap(ResultMetadataType.class);
                    ((AbstractMap) enumMap).put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(string));
                    map = enumMap;
                }
                // The result spans from the middle of the start guard to the end of the last
                // digit, on this row.
                float f = (extensionStartRange[0] + extensionStartRange[1]) / 2.0f;
                float row = rowNumber;
                Result result = new Result(string, null, new ResultPoint[]{new ResultPoint(f, row), new ResultPoint(rowOffset, row)}, BarcodeFormat.UPC_EAN_EXTENSION);
                if (map != null) {
                    result.resultMetadata = map;
                }
                return result;
            }
            throw NotFoundException.INSTANCE;
        }
    }
}
