package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Start-up work behind the privacy consent, run off the main thread: when the file cache has
 * grown to its maximum or beyond, it is emptied.
 */
public final class InitTask implements Runnable {
    public final Context context;

    public InitTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void run() {
        CacheManager.prepare(context);
        long used = CacheManager.usedSize(context);
        long max = CacheManager.maxSize(context);
        if (used >= max) {
            Log.i("[Explorer]", "Purge cache: " + used + "/" + max);
            CacheManager.purge(context);
        }
    }
}
