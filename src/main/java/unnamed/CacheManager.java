/*
 * Static helpers over the non-temporary cache folder from AppPaths. They measure it by walking its
 * tree, read the size limit from preferences in bytes, and delete its contents while keeping the
 * folder itself.
 */
package unnamed;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.io.File;

/**
 * The file cache: its size against the max_cache_size setting (megabytes, 1024 by default), and
 * emptying it.
 */
public final class CacheManager {
    private CacheManager() {
    }

    private static File folder(Context context) {
        return new File(AppPaths.getCacheFolder(context, false));
    }

    /** Makes sure the cache folder exists. */
    public static void prepare(Context context) {
        folder(context).mkdirs();
    }

    public static long usedSize(Context context) {
        return sizeOf(folder(context));
    }

    public static long maxSize(Context context) {
        // The setting is a string of megabytes. "512" gives 512 × 1024 × 1024 = 536870912 bytes; a
        // value that is not a whole number falls back to 1024 MB.
        String setting = PreferenceManager.getDefaultSharedPreferences(context).getString("max_cache_size", "1024");
        try {
            return Long.parseLong(setting) * 1024L * 1024L;
        } catch (NumberFormatException ex) {
            return 1024L * 1024L * 1024L;
        }
    }

    public static void purge(Context context) {
        // listFiles gives null for a missing or unreadable folder, and then nothing is deleted.
        File[] children = folder(context).listFiles();
        if (children != null) {
            for (File child : children) {
                CharClass.deleteRecursively(child);
            }
        }
    }

    /** Where file thumbnails are cached (beside the file cache). */
    public static File thumbnailFolder(Context context) {
        // Only a trailing "files" is replaced, so ".../cache/files" becomes
        // ".../cache/thumbnails". A path not ending in "files" stays the same as the cache folder.
        return new File(AppPaths.getCacheFolder(context, false).replaceFirst("files$", "thumbnails"));
    }

    public static long sizeOf(File file) {
        // A file counts its own length, and a folder sums everything below it. A path that doesn't
        // exist is neither, lists null, and counts 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
