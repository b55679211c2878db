package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrinex.fileexplorer.Metadata;

/**
 * Makes the thumbnail of an image, video or audio file through its provider in the background
 * and shows it when its row still shows that file.
 */
public final class FileThumbnailTask implements Runnable {
    public final FolderAdapter adapter;
    public final FileViewHolder holder;
    public final Metadata metadata;
    public final ImageView view;

    public FileThumbnailTask(FolderAdapter adapter, FileViewHolder holder, Metadata metadata, ImageView view) {
        this.adapter = adapter;
        this.holder = holder;
        this.metadata = metadata;
        this.view = view;
    }

    @Override
    public void run() {
        if (adapter.cancelled) {
            return;
        }
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(adapter.activity, adapter.serverInfo, null);
        Result result = provider == null ? null : provider.getThumbnail(metadata);
        if (result != null && result.success && result.value instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) result.value;
            view.post(() -> {
                if (holder.boundMetadata == metadata) {
                    view.setImageBitmap(bitmap);
                }
            });
        }
    }
}
