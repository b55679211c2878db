/*
 * Runnable that finds a thumbnail for one file and hands the bitmap to ThumbnailSetter through the
 * request's handler. A request that is already cancelled when run starts does no work. A local
 * cached copy is decoded when it exists and its modification time is later than the metadata's;
 * otherwise the server's file system is asked for a thumbnail.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;

public final class ThumbnailLoader implements Runnable {

    public final ThumbnailRequest thumbnailRequest;

    public final ServerSession thumbnailItem;

    public final ImageView imageView;

    public ThumbnailLoader(
            ThumbnailRequest thumbnailRequest,
            ServerSession entry, ImageView imageView
    ) {
        this.thumbnailRequest = thumbnailRequest;
        this.thumbnailItem = entry;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        ImageView imageView = this.imageView;
        ThumbnailRequest request = this.thumbnailRequest;
        Context context = request.context;
        // Cancellation is checked only here, before any work starts.
        if (!request.cancelled) {
            ServerSession session = this.thumbnailItem;
            ServerInfo serverInfo = session.serverInfo;
            Metadata metadata = session.metadata;
            try {
                Metadata cached = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);
                File file = new File(cached.getPath());
                Bitmap bitmap;
                // use the cached file while it is newer than the remote one
                if (file.exists() && file.lastModified() > metadata.lastModified) {
                    bitmap = DeviceUtils.loadScaledBitmap(1080, cached.getPath());
                }
                else {
                    // A failed result or null data leaves bitmap null, and then nothing is posted.
                    Result result = CacheMetaFactory.getFileProvider(context, serverInfo, null).getThumbnail(metadata);
                    if (result.success && result.value != null) {
                        bitmap = (Bitmap) result.value;
                    }
                    else {
                        bitmap = null;
                    }
                }
                if (bitmap != null) {
                    // The bitmap is not set here; ThumbnailSetter receives it through the
                    // request's handler, together with the request, view and session.
                    request.handler.post(new ThumbnailSetter(request, imageView, session, bitmap));
                }
            }
            catch (Exception ex) {
                Log.e("[AppLog]", ex.getMessage(), ex);
            }
        }
    }
}
