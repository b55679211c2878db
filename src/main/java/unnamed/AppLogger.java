package unnamed;

import android.util.Log;

/**
 * Debug log of the storage layer.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String message) {
        Log.d("[Alrinex]", message);
    }
}
