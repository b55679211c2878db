/*
 * Static helpers used across the app: path and file-name handling, extension-based type and MIME
 * detection, size formatting and local network addresses. Most methods stand alone, but
 * getMimeType consults the isVideo, isAudio, isTextFile and isImage groups, which all go through
 * hasExtensionIn. Apart from the two abstract active-flag members that subclasses must supply,
 * everything is static.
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
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
import java.util.NoSuchElementException;
import java.util.Objects;

public abstract class FileUtils {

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
     * Returns the collection's first element in iterator order, or the key argument itself when
     * the collection is empty.
     */
    public static Object firstOrDefault(AbstractCollection abstractKeySet, String key) {
        Iterator it = abstractKeySet.iterator();
        return it.hasNext() ? it.next() : key;
    }

    /**
     * A List is read by index, and an empty one throws NoSuchElementException. Other
     * iterables are walked to the end, and an empty one fails at the first it.next() with
     * NoSuchElementException.
     */
    public static Object lastElement(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (!list.isEmpty()) return list.get(list.size() - 1);
            throw new NoSuchElementException();
        }
        Iterator it = iterable.iterator();
        Object next;
        do {
            next = it.next();
        } while (it.hasNext());
        return next;
    }

    /**
     * Applies the same trailing-slash trim as normalizePath, then calls PathUtils.lastPathComponent
     * instead of normalize.
     */
    public static String normalizeUrlPath(String s) {
        if (s.endsWith("/") && s.length() > 1) {
            s = FragmentTransactionHelper.dropLast(1, 0, s);
        }
        String relative = PathUtils.lastPathComponent(s);
        return relative;
    }

    /**
     * Collects the text form of every non-loopback IPv4 address on every interface, skipping IPv6.
     * A SocketException is logged and the addresses gathered so far are returned, so the list may
     * be empty but is never null.
     */
    /** Copies a file, creating the target's folder. */
    public static void copy(File from, File to, boolean createFolder, StandardCopyOption option) throws IOException {
        if (createFolder && to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        Files.copy(from.toPath(), to.toPath(), option);
    }

    /** Whether file lies inside folder (after resolving links). */
    public static boolean isInside(File folder, File file) throws IOException {
        return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
    }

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

    /** An alert with a title and message, shown on the main thread from any thread. */
    public static void showAlert(android.content.Context context, String title, String message) {
        TaskDispatcher.post(() -> new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show());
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
