/*
 * Wraps one path and a duration. decode loads the file through DeviceUtils.decodeBitmap, turns it
 * when asked, and stamps the duration as minutes:seconds when that is positive. save writes any
 * bitmap to a path as JPEG.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Reads an image file as a thumbnail-sized bitmap and saves thumbnails as JPEG. A video frame's
 * thumbnail gets the video's length (given in milliseconds) written in its corner.
 */
public final class BitmapWriter {

    /**
     * The size handed to DeviceUtils.decodeBitmap on every decode.
     */
    private static final int THUMBNAIL_SIZE = 256;

    private final String path;
    /**
     * Zero or less means no duration label is drawn.
     */
    private final int durationMs;

    public BitmapWriter(String path, int durationMs) {
        this.path = path;
        this.durationMs = durationMs;
    }

    public Bitmap decode() {
        return decode(0);
    }

    /** As decode, turned as the camera's EXIF orientation says. */
    public Bitmap decodeCameraImage() {
        int degrees = 0;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (Exception e) {
            // no EXIF data: the image is taken as it is
        }
        return decode(degrees);
    }

    private Bitmap decode(int degrees) {
        Bitmap bitmap = DeviceUtils.decodeBitmap(THUMBNAIL_SIZE, path);
        if (bitmap == null) {
            return null;
        }
        // Any multiple of 360, including 0, skips the turn, so an upright image keeps the decoded
        // bitmap.
        if (degrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The filter flag smooths the turned pixels. A 90 or 270 degree turn swaps width and
            // height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (durationMs > 0) {
            // Canvas needs a mutable bitmap, and the decoded or rotated one may not be, so the
            // label is drawn on a mutable ARGB_8888 copy.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            // The text is one eighth of the image height, so a bitmap 256 pixels high gets
            // 32-pixel text.
            paint.setTextSize(bitmap.getHeight() / 8f);
            paint.setTextAlign(Paint.Align.RIGHT);
            // For 125000 ms: 125 s gives "2:05". For 3725000 ms: 3725 s gives "62:05", because
            // minutes are not split into hours.
            long seconds = durationMs / 1000L;
            String label = String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
            // The text is right-aligned 4 pixels in from the right edge, with its baseline 4
            // pixels above the bottom.
            new Canvas(bitmap).drawText(label, bitmap.getWidth() - 4f, bitmap.getHeight() - 4f, paint);
        }
        return bitmap;
    }

    public static void save(Bitmap bitmap, String path) {
        CharClass.prepareFile(path);
        try (OutputStream out = new FileOutputStream(new File(path))) {
            // Quality 85 on the 0–100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (Exception e) {
            // A failure is only logged. save returns normally, so the caller is not told.
            android.util.Log.e("[Alrinex]", String.valueOf(e.getMessage()), e);
        }
    }
}
