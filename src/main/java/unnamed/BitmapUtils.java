package unnamed;

import android.content.Context;

/**
 * Device and app settings that several screens and providers share.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The free package serves local streams on the default port, other packages on another. */
    public static boolean useDefaultPort(Context context) {
        return context.getPackageName().endsWith("free");
    }

    /** Port of the app's local streaming HTTP server. */
    public static int getHttpPort(Context context) {
        return useDefaultPort(context) ? 21802 : 21902;
    }
}
