package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, in its default shared preferences.
 */
public final class PreferencesUtils {

    private PreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Whether the Favorites tab shows favorites or recents (FAVORITE_TYPE); favorites at first. */
    public static LibraryTab getFavoriteType(Context context) {
        String type = getString(context, "FAVORITE_TYPE");
        return type == null ? LibraryTab.Favorites : LibraryTab.valueOf(type);
    }

    /** Whether the connection form looks for servers on the local network (network_scan; on at first). */
    public static boolean isNetworkScanEnabled(Context context) {
        return prefs(context).getBoolean("network_scan", true);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The stored number, or 0. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
