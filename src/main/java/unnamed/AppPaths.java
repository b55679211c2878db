package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders: cache, temporary files and the trash of each storage root.
 */
public final class AppPaths {

    private AppPaths() {
    }

    private static File cacheRoot(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** The app's private data folder. */
    public static String getDataDirectory(Context context) {
        return context.getFilesDir().getPath();
    }

    /** Folder for short-lived files, created on demand. */
    public static String getTempFolder(Context context) {
        File dir = new File(cacheRoot(context), "temp");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Cache folder of a remote backend; temporary when temp is set. */
    public static String getCacheFolder(Context context, boolean temp) {
        File dir = new File(cacheRoot(context), temp ? "temp" : "files");
        dir.mkdirs();
        return dir.getPath();
    }

    /** The trash of the storage root with this id (a hidden folder on that root), or null. */
    public static String getTrashFolder(Context context, String rootId) {
        File root = PreferenceStore.getStorageRoots(context).get(rootId);
        if (root == null || "/".equals(root.getPath())) {
            return null;
        }
        return new File(root, ".Trash").getPath();
    }

    /** Where trashed files went before each storage root had its own trash. */
    public static String getLegacyTrashFolder(Context context) {
        return new File(context.getFilesDir(), "Trash").getPath();
    }
}
