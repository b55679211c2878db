/*
 * Static helpers used across the app: path and file-name handling, extension-based type and MIME
 * detection, size formatting, header-parameter writing, system-property parsing, a header checksum
 * test, local network addresses, and a walk along a linked chain of segments. Most methods stand
 * alone, but some build on others: getMimeType consults the isVideo, isAudio, isTextFile and
 * isImage groups, which all go through hasExtensionIn. writeNameValuePair sizes its buffer with
 * getPairLength and escapes values through writeQuotedValue, and getIntProperty narrows
 * getLongProperty. Apart from the two abstract active-flag members that subclasses must supply,
 * everything is static, and the only shared state is the closed marker.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.CharacterCodingException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public abstract class FileUtils {

    /**
     * Sentinel that findFirstFrom returns when a segment's link reports the chain as closed; it is
     * compared by identity, so this single instance must be the one used everywhere.
     */
    public static final StateMarker closed = new StateMarker("CLOSED", 1);

    /**
     * Both loggers write at error level under the same tag, even for plain messages.
     */
    public static void logError(Exception exception, String message) {
        Log.e("[Acmesoft]", message, exception);
    }

    public static void logMessage(String s) {
        Log.e("[Acmesoft]", s);
    }

    public abstract boolean isActive();

    public abstract void setActive(boolean z);

    /**
     * Takes the text after the last dot of the final path component only. A dot at index 0
     * (".profile") or at the very end ("name.") yields "", as does a name with no dot, while
     * "dir/a.tar.gz" yields "gz". Any exception, such as the NullPointerException that File throws
     * for a null path, is logged and "" is returned.
     */
    public static String getFileExtension(String str) {
        String str2 = "";
        int iLastIndexOf;
        try {
            String name = new File(str).getName();
            iLastIndexOf = name.lastIndexOf(".");
            if (iLastIndexOf > 0) {
                int i = iLastIndexOf + 1;
                if (i < name.length()) {
                    str2 = name.substring(i);
                }
            }
        } catch (Exception e) {
            Log.e("[Acmesoft]", e.getMessage(), e);
        }
        return str2;
    }

    /**
     * Schedules MainIntsTask on the context's main looper for the next loop turn; delay is only
     * handed to the task and does not postpone the post itself.
     */
    public static void postToMainWithInts(Context ctx, int delay, int doneFlag) {
        Handler handler = new Handler(ctx.getMainLooper());
        handler.post(new MainIntsTask(ctx, delay, doneFlag));
    }

    /**
     * Same pattern as postToMainWithInts, with the task's last argument fixed at 0.
     */
    public static void postToMainWithStrings(Context t, String url, String title) {
        Handler handler = new Handler(t.getMainLooper());
        handler.post(new MainStringsTask(t, url, title, 0));
    }

    /**
     * Removes the elements after {@code matchLow} that match the predicate, then
     * removes every element from {@code matchHigh} up to but not including {@code matchLow}.
     */
    public static void removeMatchingInRange(List indices, Predicate2 elements, int matchHigh, int matchLow) {
        // Scans from the end down to matchLow + 1 so that removals never shift indices still to be
        // visited; the element at matchLow itself is never tested. Example: size 6, matchHigh 1,
        // matchLow 3 tests indices 5 and 4, then removes indices 2 and 1, keeping original
        // elements 0 and 3 plus the survivors of 4 and 5.
        for (int i = indices.size() - 1; i > matchLow; i--) {
            if (elements.apply(indices.get(i))) {
                indices.remove(i);
            }
        }

        // Descending removal keeps the lower indices stable; when matchHigh is greater than
        // matchLow - 1, nothing is removed here.
        for (int from = matchLow - 1; from >= matchHigh; from--) {
            indices.remove(from);
        }
    }

    /**
     * Reads a decimal long system property. If the property is absent, or reading it raises a
     * SecurityException, default_val is returned without a range check. Any other value must parse
     * completely and fall within min..max, otherwise IllegalStateException is thrown naming the
     * key and value.
     */
    public static final long getLongProperty(String key, long default_val, long min, long max) {
        int state = PropertyConfig.state;
        Long num = null;
        String s = null;

        try {
            s = System.getProperty(key);
        } catch (SecurityException e) {
        }

        if (s == null) {
            return default_val;
        }

        RadixUtils.checkRadix(10);
        int length = s.length();
        parse:
        {
            // An empty string skips the parse and leaves num null, so the unrecognized-value
            // exception follows.
            if (length != 0) {
                int i = 0;
                char cFirst = s.charAt(0);
                // jLimit is the most negative accumulator allowed: -Long.MAX_VALUE for positive
                // input, and Long.MIN_VALUE once a '-' is seen.
                long jLimit = -9223372036854775807L;
                boolean negative;
                // Any first character below '0' is treated as a possible sign. Only '+' or '-'
                // followed by at least one more character continue, so "-" alone or "#5" end as
                // unrecognized.
                if (ObjectChecks.compare(cFirst, 48) < 0) {
                    // Leading character is a sign, not a digit
                    negative = true;
                    if (length == 1) {
                        break parse;
                    }
                    if (cFirst != '+') {
                        if (cFirst != '-') {
                            break parse;
                        }
                        jLimit = Long.MIN_VALUE;
                        i = 1;
                    } else {
                        negative = false;
                        i = 1;
                    }
                } else {
                    negative = false;
                }
                // Digits are accumulated as a negative number to cover Long.MIN_VALUE
                long jResult = 0L;
                // jMultmin starts at a fixed value; only when the accumulator drops below it is it
                // replaced by jLimit / 10, the bound past which one more multiplication by 10
                // would overflow.
                long jMultmin = -256204778801521550L;
                while (true) {
                    // Reached only after every character has been consumed, so a trailing
                    // non-digit leaves num null. Example "-42": the accumulator goes 0, -4, -42
                    // and is kept as is; "42" also reaches -42 and is negated to 42.
                    if (i >= length) {
                        if (negative) {
                            num = jResult;
                            break;
                        }
                        num = -jResult;
                        break;
                    }
                    // Character.digit returns -1 for a non-digit, which aborts the parse, as in
                    // "12a".
                    int iDigit = Character.digit((int) s.charAt(i), 10);
                    if (iDigit < 0) {
                        break;
                    }
                    if (jResult < jMultmin) {
                        if (jMultmin != -256204778801521550L) {
                            break; // overflow
                        }
                        jMultmin = jLimit / 10L;
                        if (jResult < jMultmin) {
                            break; // overflow
                        }
                    }
                    long jMultiplied = jResult * 10L;
                    long jDigit = iDigit;
                    // Tests jResult*10 - digit >= jLimit without doing the subtraction first, so
                    // "9223372036854775808" fails as positive input while "-9223372036854775808"
                    // parses.
                    if (jMultiplied < jLimit + jDigit) {
                        break; // overflow
                    }
                    jResult = jMultiplied - jDigit;
                    i++;
                }
            }
        }

        if (num == null) {
            throw new IllegalStateException(("System property '" + key + "' has unrecognized value '" + s + "'").toString());
        }

        long longValue = num;
        // The range is inclusive at both ends.
        if (min <= longValue && longValue <= max) {
            return longValue;
        }
        throw new IllegalStateException(("System property '" + key + "' should be in range " + min + ".." + max + ", but is '" + longValue + "'").toString());
    }

    /**
     * Reads the property with a lower bound of 1 and an upper bound of Integer.MAX_VALUE when
     * flags has the 8 bit set, or 2097150 otherwise. Both bounds fit in an int, so the narrowing
     * cast cannot change a parsed value.
     */
    public static int getIntProperty(int defaultVal, int flags, String key) {
        long lVal = getLongProperty(key, defaultVal, 1, (flags & 8) != 0 ? Integer.MAX_VALUE : 2097150L);
        return (int) lVal;
    }

    /**
     * Requires a non-null array, the magic value at offset 24, and a checksum word at offset 28
     * equal to 84446 minus the sum of the first 256 four-byte words, leaving out the checksum
     * word. The loop reads words at offsets 0 through 1020, and the sums wrap as int arithmetic.
     */
    public static boolean isValidHeader(byte[] data) {
        if (data == null) {
            return false;
        }
        // 4-byte value at offset 24 must be the magic 60012
        if ((int) Decoder.readNumber(24, data, 4) != 60012) {
            return false;
        }
        // Stored checksum at offset 28
        int storedChecksum = (int) Decoder.readNumber(28, data, 4);

        // Sum of the 256 four-byte values at the start of the data
        int sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (int) Decoder.readNumber(i * 4, data, 4);
        }
        // The stored checksum itself is not part of the sum
        sum -= (int) Decoder.readNumber(28, data, 4);

        int expected = 84446 - sum;

        return expected == storedChecksum;
    }

    /**
     * Puts exactly one slash at the seam when one side already has one: "a/" + "/b" gives "a/b",
     * and "a/" + "b" or "a" + "/b" are concatenated directly. Only one slash is ever dropped, so
     * "a//" + "/b" keeps two. Null parts count as empty, and when neither side has a slash,
     * TextJoiner.join is called with "/" between them.
     */
    public static String joinPath(String p1, String p2) {
        if (p1 == null) p1 = "";
        if (p2 == null) p2 = "";
        boolean s1 = p1.endsWith("/");
        boolean s2 = p2.startsWith("/");
        if (s1 && s2) {
            return p1.concat(p2.substring(1));
        }
        if (s1 && !s2) {
            return p1.concat(p2);
        }
        if (!s1 && s2) {
            return p1.concat(p2);
        }
        return TextJoiner.join(p1, "/", p2);
    }

    /**
     * Decodes data[offset, offset + length) with dec. A negative length, or an int overflow of
     * offset + length, makes end smaller than offset; that case is logged and returns null.
     * Otherwise Arrays.copyOfRange throws for an offset outside the array and zero-pads when end
     * runs past the array's end.
     */
    public static String decodeRange(ByteStringDecoder dec, byte[] data, int offset, int length) throws CharacterCodingException {
        int end = offset + length;
        if (offset > end) {
            AppLogger.error("Invalid offset/length combination");
            return null;
        }
        return dec.decode(Arrays.copyOfRange(data, offset, end));
    }

    /**
     * Strips all trailing dots from a domain name.
     * A string made only of dots is returned unchanged.
     */
    public static String stripTrailingDots(String domain) {
        // If no trailing dot at end, nothing to strip.
        if (!domain.endsWith(".")) {
            return domain;
        }

        // Find the last character that is not a dot.
        int i = domain.length() - 1;
        // Example: "host.lan.." stops at 'n' and returns "host.lan"; for "..." i falls to -1 and
        // the input comes back as is.
        while (i >= 0 && domain.charAt(i) == '.') {
            i--;
        }

        if (i < 0 || i >= domain.length()) {
            return domain;
        }
        return domain.substring(0, i + 1);
    }

    /**
     * A path longer than one character that ends in '/' is first passed through dropLast(1, 0,
     * ...), so a single "/" never is. The result then goes to PathUtils.normalize with false.
     */
    public static String normalizePath(String path) {
        if (path.endsWith("/") && path.length() > 1) {
            path = FragmentTransactionHelper.dropLast(1, 0, path);
        }
        return PathUtils.normalize(path, false);
    }

    /**
     * Appends the given string to the buffer, escaping quoted text, if necessary.
     * The result is suitable to be included into a header parameter value.
     */
    public static void writeQuotedValue(TextBuffer out, String str, boolean overrideQuote) {
        // Quoting is either forced by overrideQuote or triggered by the first separator, tab,
        // backslash or quote character found; the scan stops as soon as one is seen.
        boolean addQuotes = overrideQuote;
        if (!addQuotes) {
            int i = 0;
            while (i < str.length() && !addQuotes) {
                char ch = str.charAt(i);
                addQuotes = " ;,:@()<>\\\"/[]?={}\t".indexOf(ch) >= 0;
                i++;
            }
        }
        if (addQuotes) {
            out.append('\"');
        }
        // Both escaped characters are also in the trigger list, so escapes only ever occur inside
        // quotes: a"b is written as "a\"b", and x y as "x y".
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if ("\"\\".indexOf(ch) >= 0) {
                out.append('\\');
            }
            out.append(ch);
        }
        if (addQuotes) {
            out.append('\"');
        }
    }

    /**
     * Determines the size of a record, including the equals sign, the delimiter,
     * and the quotes.
     */
    public static int getPairLength(NameValueEntry pair) {
        if (pair == null) {
            return 0;
        }
        // Serves as a capacity hint. Quotes are counted even when none will be written, while
        // escape backslashes are not, so the buffer may still need to grow. Example: name "q" with
        // value "abc" gives 1 + 3 + 3 = 7, the length of q="abc".
        int len = pair.getName().length();
        String value = pair.getValue();
        if (value != null) {
            // [name]="[value]"
            len += value.length() + 3;
        }
        return len;
    }

    /**
     * Negative sizes give an empty string, and sizes up to 1024 print the exact byte count in B.
     * Larger sizes are scaled from the KB value with two decimals in the default locale: 1536
     * gives "1.50 KB", 1048577 gives "1.00 MB", and above 1048576 KB the unit becomes GB.
     */
    public static String formatFileSize(long size) {
        if (size < 0) return "";

        double doubleForm = size / 1024.0;

        if (size <= 1024) {
            if (doubleForm == 0) return "0 B";
            else if (doubleForm == 1024) return "1 KB";
            else return String.format("%d B", size);
        }

        if (doubleForm > 1048576.0) {
            return String.format("%.2f GB", doubleForm / 1048576);
        } else if (doubleForm > 1024) {
            return String.format("%.2f MB", doubleForm / 1024);
        } else {
            return String.format("%.2f KB", doubleForm);
        }
    }

    /**
     * Compares the extension returned by PathUtils.getExtension case-insensitively against each
     * entry; a null path never matches.
     */
    public static boolean hasExtensionIn(String path, String[] a) {
        if (path != null) {
            String ext = PathUtils.getExtension(path);
            for (String e2 : a) {
                if (ext.equalsIgnoreCase(e2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the segment chain starting at excClass and returns the first segment whose id is at
     * least the target and that is not removed. A link equal to the closed marker ends the walk
     * and returns that marker instead of a segment, so callers get either a segment or closed.
     */
    public static final Object findFirstFrom(long id, ChannelSegment excClass) {
        ChainSegment ch = excClass;
        CreateSegmentFunction bufferSpace = CreateSegmentFunction.CREATE_SEGMENT;
        while (true) {
            long access = ch.id;
            if (access >= id && !ch.isRemoved()) {
                return ch;
            }
            Object checkState = ch.nextOrClosed();
            StateMarker marker = closed;
            if (checkState == marker) {
                return marker;
            }
            ChainSegment next = (ChainSegment) ((SegmentLink) checkState);
            if (next != null) {
                ch = next;
            } else {
                // When the chain runs out, a segment with the current id plus one is created and
                // offered through trySetNext. If trySetNext fails, the loop rereads the link from
                // the same segment. If it succeeds and the current segment was marked removed,
                // remove() is called before moving on.
                ChainSegment created = (ChainSegment) bufferSpace.invoke(access + 1L, ch);
                if (ch.trySetNext(created)) {
                    if (ch.isRemoved()) {
                        ch.remove();
                    }
                    ch = created;
                }
            }
        }
    }

    /**
     * Writes the name, then '=' and the possibly quoted value only when the value is non-null; a
     * null pair is rejected by requireNotNull before anything is written.
     */
    public static void writeNameValuePair(TextBuffer out, NameValueEntry pair, boolean overrideQuote) {
        ArgChecks.requireNotNull(pair, "Name / value pair");
        int listLength = getPairLength(pair);
        out.ensureCapacity(listLength);
        out.append(pair.getName());
        String s = pair.getValue();
        if (s != null) {
            out.append('=');
            writeQuotedValue(out, s, overrideQuote);
        }
    }

    /**
     * Chooses a container MIME type from the track formats. Any video track returns "video/mp4" at
     * once; otherwise any audio track gives "audio/mp4"; otherwise the last HEIC or AVIF image
     * track decides; else "application/mp4". Example: an AVIF image track plus an audio track
     * gives "audio/mp4". HEIC maps to "image/heif", and other image types leave imageMime
     * unchanged.
     */
    public static String determineMp4MimeType(ArrayList profiles) {
        boolean hasAudio = false;
        String imageMime = null;
        Iterator it = profiles.iterator();
        while (it.hasNext()) {
            TrackEntry entry = (TrackEntry) it.next();
            String str = entry.track.format.mimeType;
            if (MimeTypeChecks.isVideo(str)) {
                return "video/mp4";
            }
            if (MimeTypeChecks.isAudio(str)) {
                hasAudio = true;
            } else if (MimeTypeChecks.isImage(str)) {
                if (Objects.equals(str, "image/heic")) {
                    imageMime = "image/heif";
                } else if (Objects.equals(str, "image/avif")) {
                    imageMime = "image/avif";
                }
            }
        }
        return hasAudio ? "audio/mp4" : imageMime != null ? imageMime : "application/mp4";
    }

    /**
     * Retrieves the {@link PackageInfo} of the single app installed that is capable of
     * handling the passed in {@link Intent}, if and only if there is precisely one such
     * app and that app is signed with one of the trusted signatures.
     */
    public static PackageInfo findSingleSignedPackage(Context context, Intent intent) {
        // Only a single matching activity is considered; with zero or several candidates, or a
        // failed package lookup, null is returned. Flag 64 is PackageManager.GET_SIGNATURES, which
        // fills pi.signatures, and each signature's hex char string is compared against
        // TrustedSignatures.values.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvePackages = pm.queryIntentActivities(intent, 0);
        if (1 == resolvePackages.size()) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null) {
                PackageInfo pi;
                try {
                    pi = pm.getPackageInfo(ri.activityInfo.packageName, 64);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
                for (Signature aSignature : pi.signatures) {
                    for (String str2 : TrustedSignatures.values) {
                        if (ObjectChecks.areEqual(str2, aSignature.toCharsString())) {
                            return pi;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the collection's first element in iterator order, or the key argument itself when
     * the collection is empty.
     */
    public static Object firstOrDefault(AbstractCollection abstractKeySet, String key) {
        Iterator it = abstractKeySet.iterator();
        return it.hasNext() ? it.next() : key;
    }

    /**
     * A List is read by index, and an empty one goes to ThrowUtil.throwNoSuchElement. Other
     * iterables are walked to the end, and an empty one fails at the first it.next() with
     * NoSuchElementException.
     */
    public static Object lastElement(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (!list.isEmpty()) return list.get(list.size() - 1);
            ThrowUtil.throwNoSuchElement();
            return null;
        }
        Iterator it = iterable.iterator();
        Object next;
        do {
            next = it.next();
        } while (it.hasNext());
        return next;
    }

    /**
     * Applies the same trailing-slash trim as normalizePath, then calls PathUtils.toRelativePath
     * instead of normalize.
     */
    public static String normalizeUrlPath(String s) {
        if (s.endsWith("/") && s.length() > 1) {
            s = FragmentTransactionHelper.dropLast(1, 0, s);
        }
        String relative = PathUtils.toRelativePath(s);
        return relative;
    }

    /**
     * Collects the text form of every non-loopback IPv4 address on every interface, skipping IPv6.
     * A SocketException is logged and the addresses gathered so far are returned, so the list may
     * be empty but is never null.
     */
    public static ArrayList getLocalIpAddresses() {
        ArrayList ipList = new ArrayList(10);
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        String au = inetAddress.getHostAddress();
                        ipList.add(au);
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("getLocalIPAddressList", ex.getMessage(), ex);
        }
        return ipList;
    }

    /**
     * Returns a MIME type for the given file, or application/octet-stream
     * if the file type is unknown.
     * Does not consult the file content for determining the MIME type.
     *
     * @param path A path to a file on some file system. It does not matter if
     *             the file exists or not.
     * @return A MIME type for the file.
     */
    public static String getMimeType(String path) {
        String mimeType = null;
        String ext = PathUtils.getExtension(path);
        // A null extension skips every lookup and yields application/octet-stream.
        if (ext != null) {
            ext = ext.toLowerCase();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mimeType == null) {
                // The first group that claims the extension wins, checked in the order video,
                // audio, text, epub, apk, then image; each check derives the extension from path
                // again.
                if (isVideo(path)) {
                    // Video file of a format unknown to MimeTypeMap
                    mimeType = "video/*";
                } else if (isAudio(path)) {
                    // Audio file of a format unknown to MimeTypeMap
                    mimeType = "audio/*";
                } else if (isTextFile(path)) {
                    // These are text files, but their MIME types are unknown
                    mimeType = "text/*";
                } else if (hasExtensionIn(path, new String[]{"epub"})) {
                    mimeType = "application/epub+zip";
                } else if (hasExtensionIn(path, new String[]{"apk"})) {
                    mimeType = "application/vnd.android.package-archive";
                } else if (isImage(path)) {
                    mimeType = "image/*";
                }
            }
        }
        // TextUtils.isEmpty also treats an empty string from MimeTypeMap as unknown.
        if (TextUtils.isEmpty(mimeType)) {
            return "application/octet-stream"; // Unknown MIME type
        }
        return mimeType;
    }

    /**
     * All group checks below go through hasExtensionIn, so they are case-insensitive and false for
     * a null path.
     */
    public static boolean isAudio(String str) {
        return hasExtensionIn(str,
                new String[]{"aif", "aiff", "au", "mp3", "m4a", "wav", "flac", "ogg", "ac3", "a52"});
    }

    public static boolean isArchive(String str) {
        return hasExtensionIn(str, new String[]{"zip", "rar", "jar", "tar", "gz", "bz2",
                "7z", "tbz2"});
    }

    public static boolean isNullOrEmpty(String charSequence) {
        return charSequence == null || charSequence.isEmpty();
    }

    public static boolean isImage(String str) {
        return hasExtensionIn(str, new String[]{"png", "bmp", "gif", "jpg", "jpeg",
                "ico", "cr2", "nef", "nrw", "arw", "dng", "raf", "webp", "heic", "avif"});
    }

    public static boolean isJpeg(String str) {
        return hasExtensionIn(str, new String[]{"jpg", "jpeg"});
    }

    public static boolean isVideo(String str) {
        return hasExtensionIn(str, new String[]{"avi", "mkv", "mpg", "mpeg", "mp4", "mov",
                "m4v", "wmv", "vob", "rm", "rmvb", "divx", "xvid", "flv", "3gp", "ts", "mts",
                "m2ts", "mod", "mp2", "nfb", "ogv", "swf", "asf", "dv", "webm", "wtv"});
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * The first list already contains "srt" and "ass", so the second check only adds "ssa"; "conf"
     * appears twice without effect.
     */
    public static boolean isTextFile(String str) {
        boolean res = hasExtensionIn(str, new String[]{
                "txt", "log", "ini", "conf", "xml", "c", "cc", "cpp", "cxx", "m",
                "mm", "h", "hpp", "php", "py", "js", "java", "rb", "pl", "sh", "cfg", "conf", "css", "lrc",
                "lua", "md", "list", "wiki", "sql", "srt", "ass"
        });
        if (!res) {
            res = hasExtensionIn(str, new String[]{"srt", "ass", "ssa"});
        }
        return res;
    }
}
