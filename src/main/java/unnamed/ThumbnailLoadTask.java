/*
 * Builds a thumbnail for one file and hands it to the image view. It reads a local file directly
 * or a remote file from its cached copy, decodes a bitmap, saves it at the thumbnail cache path,
 * then posts a ThumbnailApplyTask to the UI thread. Any exception is logged and the task ends
 * quietly.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;

public final class ThumbnailLoadTask implements Runnable {

	public final Metadata metadata;
	public final ImageView imageView;
	public final FolderAdapter loader;

	public ThumbnailLoadTask(FolderAdapter loader, Metadata metadata, ImageView imageView) {
		this.metadata = metadata;
		this.imageView = imageView;
		this.loader = loader;
	}

	@Override
	public final void run() {
		Metadata metadata = this.metadata;
		FolderAdapter loader = this.loader;
		ServerInfo serverInfo = loader.serverInfo;
		Activity activity = loader.activity;
		try {
			// Cancellation is checked only once, before any work starts.
			if (!loader.cancelled) {
				String path;
				if (ProtocolType.ProtocolTypeLocal.equals(metadata.protocolType)) {
					path = metadata.getPath();
				} else {
					// For a remote file, the cached copy may not exist yet; the exists check below
					// then skips all further work.
					path = CacheMetaFactory.getCacheMetadata(activity, metadata, serverInfo, true).getPath();
				}
				if (path != null) {
					File file = new File(path);
					if (file.exists()) {
						Bitmap thumb = ApkIconDecoder.decode(activity, path);
						if (thumb != null) {
							Metadata meta = CacheMetaFactory.getThumbnailMetadata(activity, metadata, serverInfo);
							BitmapWriter.save(thumb, meta.getPath());
						}
						// Posted even when decoding returned null, so the image view is updated
						// either way.
						TaskDispatcher.post(new ThumbnailApplyTask(this, thumb, imageView));
					}
				}
			}
		} catch (Exception ex) {
			Log.e("[FileApp]", ex.getMessage(), ex);
		}
	}
}
