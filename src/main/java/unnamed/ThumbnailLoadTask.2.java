/*
 * Produces the thumbnail inputs for one file row and hands them to a ThumbnailApplyTask for the
 * given view. For remote servers it first makes sure a local copy of the file, and of its linked
 * file if any, exists, downloading whenever RemoteFileProvider.needsDownload says so. For local
 * and MediaStore sources it uses the paths directly. It then picks one kind of output: a preview
 * path when the fragment uses file previews, a GIF path for files with a gif extension, or
 * otherwise a bitmap from ThumbnailGenerator.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alrinex.fileexplorer.Metadata;

public final class ThumbnailLoadTask implements Runnable {
    public final Metadata metadata;
    public final View view;
    public final ThumbnailLoader owner;

    public ThumbnailLoadTask(ThumbnailLoader thumbnailLoader, Metadata metadata, View view) {
        this.metadata = metadata;
        this.view = view;
        this.owner = thumbnailLoader;
    }

    @Override
    public final void run() {
        FileListFragment fragment = this.owner.fragment;
        Metadata metadata = this.metadata;
        // Files marked to skip thumbnails, and fragments no longer attached to an activity, end
        // the task without dispatching anything.
        if (metadata.skipThumbnail) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        boolean isLocal = ProtocolType.ProtocolTypeLocal.equals(fragment.serverInfo.protocol);
        String previewPath = null;
        String linkedPath;
        String gifPath;
        Bitmap bitmap;
        if (!isLocal && !ProtocolType.ProtocolTypeMediaStore.equals(fragment.serverInfo.protocol)) {
            // Remote files are downloaded into the local cache first
            Metadata localMetadata = MetadataHelper.getLocalMetadata(activity, metadata, fragment.serverInfo, false);
            RemoteFileProvider remoteFileProvider = MetadataHelper.getFileProvider(activity, fragment.serverInfo, null);
            remoteFileProvider.getClass();
            // available is true when no download is needed, and otherwise the download's success
            // flag. When it ends up false, no preview, GIF or bitmap is produced, though the
            // linked path is still passed on.
            boolean available = RemoteFileProvider.needsDownload(metadata, localMetadata) ? remoteFileProvider.download(metadata, localMetadata, new DownloadProgressListener()).success : true;
            Metadata linkedMetadata = metadata.linkedMetadata;
            if (linkedMetadata != null) {
                Metadata localLinkedMetadata = MetadataHelper.getLocalMetadata(activity, linkedMetadata, fragment.serverInfo, false);
                if (RemoteFileProvider.needsDownload(linkedMetadata, localLinkedMetadata)) {
                    available = remoteFileProvider.download(linkedMetadata, localLinkedMetadata, new DownloadProgressListener()).success;
                }
                linkedPath = localLinkedMetadata.getPath();
            } else {
                linkedPath = null;
            }
            if (!available) {
                gifPath = null;
                bitmap = null;
            } else if (!FileListFragment.usesFilePreview(fragment, metadata)) {
                if (FileUtils.extensionMatches(metadata.getExtension(), new String[]{"gif"})) {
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
        } else if (!FileListFragment.usesFilePreview(fragment, metadata)) {
            if (FileUtils.extensionMatches(metadata.getExtension(), new String[]{"gif"})) {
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
            Metadata linkedMetadata = metadata.linkedMetadata;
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
        TaskDispatcher.dispatch(new ThumbnailApplyTask(this, this.view, metadata, previewPath, linkedPath, gifPath, bitmap));
    }
}
