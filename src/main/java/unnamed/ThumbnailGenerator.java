package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * An image for the photo gallery and the slideshow: the file scaled down by powers of two to at
 * most 2048 pixels a side, read from its downloaded copy when there is one, else through the
 * server's provider.
 */
public final class ThumbnailGenerator {
    public final Context context;
    public final ServerInfo serverInfo;
    public final Metadata metadata;

    public ThumbnailGenerator(Context context, ServerInfo serverInfo, Metadata metadata) {
        this.context = context;
        this.serverInfo = serverInfo;
        this.metadata = metadata;
    }

    /** The scaled image, or null when it cannot be read or decoded. */
    public Bitmap createBitmap() {
        File cached = new File(CacheMetaFactory.getCacheMetadata(context, metadata, serverInfo, false).getPath());
        try (InputStream in = cached.exists() ? new FileInputStream(cached)
                : CacheMetaFactory.getFileProvider(context, serverInfo, null).openStream(metadata)) {
            byte[] data = org.apache.commons.io.IOUtils.toByteArray(in);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}
