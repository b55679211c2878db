/*
 * Builds a thumbnail for one file and hands it to the image view. It reads a local file directly
 * or a remote file from its cached copy, decodes a bitmap, saves it at the thumbnail cache path,
 * then posts a ThumbnailApplyTask to the UI thread. Any exception is logged and the task ends
 * quietly.
 *
 * Made with the photo gallery's page adapter, it instead produces the inputs of one gallery page
 * and hands them to a PhotoPageUpdater for the page's view. For remote servers it first makes sure
 * a local copy of the file, and of its live-photo pair if any, exists, downloading whenever
 * RemoteFileProvider.isDownloadNeeded says so. For local and MediaStore sources it uses the paths
 * directly. It then picks one kind of output: the photo and video paths of a live photo, a GIF
 * path for files with a gif extension, or otherwise a bitmap from ThumbnailGenerator.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;

public final class ThumbnailLoadTask implements Runnable {

	public final Metadata metadata;
	public final ImageView imageView;
	public final FolderAdapter loader;
	public final View view;
	public final PhotoGalleryFragment.PageAdapter host;

	public ThumbnailLoadTask(FolderAdapter loader, Metadata metadata, ImageView imageView) {
		this.metadata = metadata;
		this.imageView = imageView;
		this.loader = loader;
		this.view = null;
		this.host = null;
	}

	public ThumbnailLoadTask(PhotoGalleryFragment.PageAdapter host, Metadata metadata, View view) {
		this.metadata = metadata;
		this.view = view;
		this.host = host;
		this.imageView = null;
		this.loader = null;
	}

	@Override
	public final void run() {
		if (host != null) {
			loadPage();
			return;
		}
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

	public final void loadPage() {
		PhotoGalleryFragment fragment = this.host.fragment;
		Metadata metadata = this.metadata;
		// The video half of a live photo, and fragments no longer attached to an activity, end
		// the task without dispatching anything.
		if (metadata.isLivePhotoVideo) {
			return;
		}
		FragmentActivity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		boolean isLocal = ProtocolType.ProtocolTypeLocal.equals(fragment.serverInfo.protocolType);
		String previewPath = null;
		String linkedPath;
		String gifPath;
		Bitmap bitmap;
		if (!isLocal && !ProtocolType.ProtocolTypeMediaStore.equals(fragment.serverInfo.protocolType)) {
			// Remote files are downloaded into the local cache first
			Metadata localMetadata = CacheMetaFactory.getCacheMetadata(activity, metadata, fragment.serverInfo, false);
			RemoteFileProvider remoteFileProvider = CacheMetaFactory.getFileProvider(activity, fragment.serverInfo, null);
			remoteFileProvider.getClass();
			// available is true when no download is needed, and otherwise the download's success
			// flag. When it ends up false, no preview, GIF or bitmap is produced, though the
			// linked path is still passed on.
			boolean available = RemoteFileProvider.isDownloadNeeded(metadata, localMetadata) ? remoteFileProvider.copyFile2(metadata, localMetadata, null).success : true;
			Metadata linkedMetadata = metadata.livePhotoPair;
			if (linkedMetadata != null) {
				Metadata localLinkedMetadata = CacheMetaFactory.getCacheMetadata(activity, linkedMetadata, fragment.serverInfo, false);
				if (RemoteFileProvider.isDownloadNeeded(linkedMetadata, localLinkedMetadata)) {
					available = remoteFileProvider.copyFile2(linkedMetadata, localLinkedMetadata, null).success;
				}
				linkedPath = localLinkedMetadata.getPath();
			} else {
				linkedPath = null;
			}
			if (!available) {
				gifPath = null;
				bitmap = null;
			} else if (!PhotoTypeChecker.isLivePhoto(fragment, metadata)) {
				if (FileUtils.hasExtensionIn(metadata.getName(), new String[]{"gif"})) {
					gifPath = localMetadata.getPath();
					bitmap = null;
				} else {
					bitmap = new ThumbnailGenerator(activity, fragment.serverInfo, metadata).createBitmap();
					gifPath = null;
				}
			} else {
				previewPath = localMetadata.getPath();
				gifPath = null;
				bitmap = null;
			}
		} else if (!PhotoTypeChecker.isLivePhoto(fragment, metadata)) {
			if (FileUtils.hasExtensionIn(metadata.getName(), new String[]{"gif"})) {
				gifPath = metadata.getPath();
				linkedPath = null;
				bitmap = null;
			} else {
				bitmap = new ThumbnailGenerator(activity, fragment.serverInfo, metadata).createBitmap();
				linkedPath = null;
				gifPath = null;
			}
		} else {
			// In the local preview case the linked file's own path is passed along; the local
			// non-preview cases pass no linked path.
			previewPath = metadata.getPath();
			Metadata linkedMetadata = metadata.livePhotoPair;
			if (linkedMetadata == null) {
				linkedPath = null;
				gifPath = null;
			} else {
				linkedPath = linkedMetadata.getPath();
				gifPath = null;
			}
			bitmap = null;
		}
		// At most one of previewPath, gifPath and bitmap is non-null here, and all three are null
		// when the remote copy was not available.
		TaskDispatcher.post(new PhotoPageUpdater(this, this.view, metadata, previewPath, linkedPath, gifPath, bitmap));
	}
}
