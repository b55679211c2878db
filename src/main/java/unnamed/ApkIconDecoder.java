/*
 * Reads the icon of an APK archive without installing it and draws it into a new ARGB bitmap at
 * the icon's own size. Returns null when the package manager cannot parse the archive.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * The icon of an APK file, as a bitmap.
 */
public final class ApkIconDecoder {

    private ApkIconDecoder() {
    }

    public static Bitmap decode(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        // Both source paths must point at the archive, otherwise loadIcon cannot reach the
        // resources of a package that is not installed.
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        Drawable icon = info.applicationInfo.loadIcon(pm);
        // An icon without an intrinsic size reports -1, and max keeps the bitmap at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
