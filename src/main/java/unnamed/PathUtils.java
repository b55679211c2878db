package unnamed;

/**
 * Path and file-name helpers on '/'-separated paths.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * Text after the last dot of the last path component; a name without a dot is returned whole,
     * so a bare extension such as "mp3" stands for itself.
     */
    public static String getExtension(String path) {
        String name = lastPathComponent(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(dot + 1);
    }

    /**
     * The folder part of a path: everything before its last '/', "/" for a top-level item, with
     * a trailing '/' when keepEndSeparator is set.
     */
    public static String normalize(String path, boolean keepEndSeparator) {
        int slash = path.lastIndexOf('/');
        String parent = slash <= 0 ? (path.startsWith("/") ? "/" : "") : path.substring(0, slash);
        return keepEndSeparator && !parent.endsWith("/") ? parent + "/" : parent;
    }

    /** A file name without its extension. */
    public static String getBaseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** name inside folder, with one '/' between them. */
    public static String join(String folder, String name) {
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }

    /** Everything before the last '/', or "/" for a top-level item. */
    public static String getParent(String path) {
        return normalize(path, false);
    }

    /** The last path component: the name within its folder. */
    public static String lastPathComponent(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Index in path of the dot before the file name's extension, or -1 when the name has none. */
    public static int extensionIndex(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? dot : -1;
    }

    /** A file's type for display: its MIME type, or its extension in capitals when none is known. */
    public static String getFileType(String name) {
        String mime = FileUtils.getMimeType(name);
        if (mime != null && !mime.isEmpty() && !mime.equals("application/octet-stream")) {
            return mime;
        }
        return getExtension(name).toUpperCase(java.util.Locale.ROOT);
    }
}
