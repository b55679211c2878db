package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * What kind of device the app runs on (phone, tablet, TV) and settings that depend on it.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A TV: the leanback feature or the television UI mode. */
    public static boolean isTv(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                || context.getSystemService(UiModeManager.class).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A tablet: the shorter screen side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Where the law asks for consent before the app goes online (mainland China). */
    public static boolean requiresPrivacyConsent(Context context) {
        return "CN".equals(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    public static boolean skipsPrivacyConsent(Context context) {
        return !requiresPrivacyConsent(context);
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
