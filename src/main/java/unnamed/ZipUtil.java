/*
 * Static ZIP helpers that reject entries this code cannot read, convert between packed DOS
 * timestamps and epoch milliseconds in the default time zone, and handle a few byte tasks.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;

public abstract class ZipUtil {
    public static final int NO_FLAGS = 0;
    public static final long DOS_EPOCH_TIME;

    static {
        long time = dosToJavaTime(2162688L);
        DOS_EPOCH_TIME = time;
    }

    /**
     * Encryption is checked first, so an encrypted entry is reported as encrypted even when its
     * method is also unsupported. An unsupported method is named by its CompressionMethod when the
     * code is known, and as UNKNOWN_METHOD otherwise.
     */
    public static void validateEntry(ZipEntryInfo ze) throws UnsupportedEntryException {
        if (ze.flags.encrypted) {
            throw new UnsupportedEntryException(EntryFeature.ENCRYPTION, ze);
        }
        if (!isSupportedMethod(ze)) {
            CompressionMethod method = CompressionMethod.getMethodByCode(ze.method);
            if (method != null) {
                throw new UnsupportedEntryException(method, ze);
            }
            throw new UnsupportedEntryException(EntryFeature.UNKNOWN_METHOD, ze);
        }
    }

    public static byte[] copyBytes(byte[] src) {
        if (src != null) {
            return Arrays.copyOf(src, src.length);
        }
        return null;
    }

    /**
     * Unpacks the fields: years since 1980 in bits 25-31, month 1-12 in bits 21-24 (less one for
     * Calendar), day in bits 16-20, hour in bits 11-15, minute in bits 5-10, and halved seconds in
     * bits 0-4, which are doubled back to even values.
     */
    public static long dosToJavaTime(long dosTime) {
        Calendar cal = Calendar.getInstance();
        cal.set(1, ((int) (dosTime >> 25 & 0x7f)) + 1980);
        cal.set(2, ((int) (dosTime >> 21 & 15)) - 1);
        cal.set(5, ((int) (dosTime >> 16)) & 31);
        cal.set(11, ((int) (dosTime >> 11)) & 31);
        cal.set(12, ((int) (dosTime >> 5)) & 63);
        cal.set(13, ((int) (dosTime << 1)) & 62);
        cal.set(14, 0);
        return cal.getTime().getTime();
    }

    public static long javaToDosTime(long time) {
        LocalDateTime ldt = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
        // Years before 1980 cannot be packed and get the same fixed value as DOS_EPOCH_TIME.
        if (ldt.getYear() < 1980) {
            return 2162688L;
        }
        // Seconds are halved, so 13:45:31 packs as hour 13, minute 45 and a seconds field of 15,
        // then unpacks as 13:45:30; the result is masked to 32 unsigned bits.
        long dosTime = (ldt.getSecond() >> 1) | ((long) ((ldt.getYear() - 1980) << 25 | ldt.getMonthValue() << 21 | ldt.getDayOfMonth() << 16 | ldt.getHour() << 11 | ldt.getMinute() << 5)) & 0xffffffffL;
        return dosTime;
    }

    public static void reverseArray(byte[] array) {
        int length = array.length - 1;
        int i = 0;
        // Swaps bytes from both ends inward, in place; an array of odd length keeps its middle
        // byte where it is.
        while (i < array.length / 2) {
            byte temp = array[i];
            int j = length - i;
            array[i] = array[j];
            array[j] = temp;
            i++;
        }
    }

    public static boolean isSupportedMethod(ZipEntryInfo ze) {
        int method = ze.method;
        return method == 0 || method == CompressionMethod.UNSHRINKING.getCode() || method == CompressionMethod.IMPLODING.getCode() || method == 8 || method == CompressionMethod.ENHANCED_DEFLATED.getCode() || method == CompressionMethod.BZIP2.getCode() || CompressionMethod.isZstd(method) || method == CompressionMethod.XZ.getCode();
    }

    public static byte toByte(int i) {
        byte result;

        // Maps 0-255 to signed bytes, so 200 becomes -56; other values go to
        // ErrorThrowingAdapter.fail, and 0 is returned only if that call returns.
        if (i <= 255 && i >= 0) {
            int mappedValue = i;
            if (mappedValue < 128) {
                result = (byte) mappedValue;
            } else {
                result = (byte) (mappedValue - 256);
            }
            return result;
        }

        ErrorThrowingAdapter.fail(
            StringFormatter.surround(i, "Can only convert non-negative integers between [0,255] to byte: [", "]")
        );

        return 0;
    }
}
