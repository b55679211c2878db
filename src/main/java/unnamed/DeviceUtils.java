package unnamed;

import android.app.UiModeManager;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * What kind of device the app runs on (phone, tablet, TV) and settings that depend on it.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Prepares the native code before its first use. This build's native parts are Java
     * replacements (stubs/), so there is nothing to load.
     */
    public static void init() {
    }

    /** A TV: the leanback feature or the television UI mode. */
    public static boolean isTv(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                || context.getSystemService(UiModeManager.class).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A desktop-class device (a PC, or a Chromebook running Android apps). */
    public static boolean isDesktop(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.type.pc");
    }

    /** A tablet: the shorter screen side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A large tablet: the shorter screen side is at least 720 dp. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }

    /** The fragment tag and back-stack name of a folder's browser. */
    public static String getFragmentTag(Metadata folder) {
        return "FolderFragment:" + folder.serverId + ":" + folder.getPath();
    }

    /** TV screens show no per-row buttons. */
    public static boolean shouldHideItemButtons(Context context) {
        return isTv(context);
    }

    /** An image file decoded at most about maxSize pixels on its longer side, or null. */
    public static Bitmap decodeBitmap(int maxSize, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Sorts a listing in place: by name (ignoring case), type (extension), size or date, in the
     * given order; folders before files when folderFirst is set.
     */
    public static void sortItems(ArrayList<Metadata> items, SortType type, SortOrder order, boolean folderFirst) {
        Comparator<Metadata> by;
        switch (type) {
            case SortByType:
                by = Comparator.comparing(Metadata::getExtension, String.CASE_INSENSITIVE_ORDER);
                break;
            case SortBySize:
                by = Comparator.comparingLong(m -> m.size);
                break;
            case SortByDate:
                by = Comparator.comparingLong(m -> m.lastModified);
                break;
            default:
                by = Comparator.comparing(m -> String.valueOf(m.getName()), String.CASE_INSENSITIVE_ORDER);
                break;
        }
        if (type != SortType.SortByName) {
            by = by.thenComparing(m -> String.valueOf(m.getName()), String.CASE_INSENSITIVE_ORDER);
        }
        if (order == SortOrder.SortOrderDescending) {
            by = by.reversed();
        }
        if (folderFirst) {
            by = Comparator.<Metadata, Boolean>comparing(m -> !m.isDirectory).thenComparing(by);
        }
        items.sort(by);
    }

    /** An image file decoded to about size x size pixels, or null. */
    public static Bitmap loadScaledBitmap(int size, String path) {
        Bitmap bitmap = decodeBitmap(size, path);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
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

    /** Records that the user granted storage access for this folder. */
    public static void saveStorageAccess(Context context, String path) {
        PreferencesUtils.setBoolean(context, "STORAGE_ACCESS_" + path, true);
    }

    /**
     * Where the law asks for it (see requiresPrivacyConsent), tells why a permission is about to
     * be requested, as the system prompt appears.
     */
    public static void showPermissionNotice(Context context, Fragment fragment, String title, String message) {
        if (requiresPrivacyConsent(context) && fragment.getView() != null) {
            Snackbar.make(fragment.requireView(), title + "\n" + message, Snackbar.LENGTH_LONG).show();
        }
    }

    /** Opens the system page where the user grants this app access to all files. */
    public static void requestAllFilesAccess(Context context) {
        context.startActivity(new android.content.Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                android.net.Uri.parse("package:" + context.getPackageName())));
    }

    /**
     * Splits a server address into Scheme (with its "://", when the address has one), Host and
     * Port (when given): "https://nas.local:5006/dav" gives https://, nas.local and 5006.
     */
    public static java.util.HashMap<String, String> parseUrl(String url) {
        java.util.HashMap<String, String> parts = new java.util.HashMap<>();
        if (url == null) {
            return parts;
        }
        String rest = url;
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            parts.put("Scheme", rest.substring(0, schemeEnd + 3));
            rest = rest.substring(schemeEnd + 3);
        }
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        int colon = rest.lastIndexOf(':');
        if (colon >= 0 && rest.indexOf(']') < colon) {
            parts.put("Port", rest.substring(colon + 1));
            rest = rest.substring(0, colon);
        }
        parts.put("Host", rest);
        return parts;
    }

    /** Whether the app may write all of shared storage (all-files access, or the storage permission before Android 11). */
    public static boolean hasPermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            return android.os.Environment.isExternalStorageManager();
        }
        return androidx.core.content.ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the access that hasPermission checks; the caller repeats its action afterwards. */
    public static void requestPermission(Context context, androidx.fragment.app.FragmentManager fragmentManager, Runnable unused) {
        requestAllFilesAccess(context);
    }

    /**
     * Starts the camera to take a photo into the given local folder, as IMG_yyyyMMdd_HHmmss.jpg;
     * returns the photo's content Uri (null when no camera app can take it).
     */
    public static android.net.Uri createPhotoUri(Fragment fragment, android.net.Uri folderUri) {
        Context context = fragment.requireContext();
        String name = "IMG_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date()) + ".jpg";
        java.io.File photo = new java.io.File(folderUri.getPath(), name);
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photo);
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            fragment.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            return null;
        }
        return uri;
    }

    /** Whether a saved connection shows in the Connections list (the built-in local entries do not). */
    public static boolean isVisibleServer(com.alrinex.fileexplorer.ServerInfo serverInfo) {
        return serverInfo.protocolType != ProtocolType.ProtocolTypeLocal
                && serverInfo.protocolType != ProtocolType.ProtocolTypeExternalStorage
                && serverInfo.protocolType != ProtocolType.ProtocolTypeMediaStore;
    }

    /** Whether the device can't scan a QR code (no camera, or a TV). */
    public static boolean isQrScanUnsupported(Context context) {
        return isTv(context) || !context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY);
    }

    /** The address of the app's web site and update list (server_base_url; the site About names). */
    public static String getBaseUrl(Context context) {
        return androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_base_url", "http://www.app.example");
    }

    /** This build's version code. */
    public static long versionCode(Context context) {
        try {
            return androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** This device's network address, which the built-in servers are reached at. */
    public static String getDeviceIp(Context context) {
        return com.alrinex.ndklibs.Kit.getLocalIPAddress();
    }
}
