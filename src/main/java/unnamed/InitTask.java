package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.File;

/**
 * Start-up work behind the privacy consent, run off the main thread: when the file cache has
 * grown to the max_cache_size setting (megabytes, 1024 by default) or beyond, it is emptied.
 */
public final class InitTask implements Runnable {
    public final Context context;

    public InitTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void run() {
        String setting = PreferenceManager.getDefaultSharedPreferences(context).getString("max_cache_size", "1024");
        long max;
        try {
            max = Long.parseLong(setting) * 1024L * 1024L;
        } catch (NumberFormatException ex) {
            max = 1024L * 1024L * 1024L;
        }
        File cache = new File(AppPaths.getCacheFolder(context, false));
        long used = sizeOf(cache);
        if (used >= max) {
            Log.i("[Explorer]", "Purge cache: " + used + "/" + max);
            File[] children = cache.listFiles();
            if (children != null) {
                for (File child : children) {
                    CharClass.deleteRecursively(child);
                }
            }
        }
    }

    private static long sizeOf(File file) {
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
