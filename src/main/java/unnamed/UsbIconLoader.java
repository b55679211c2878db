package unnamed;

import android.widget.ImageView;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;

/**
 * Dims the icon of a removable volume that can no longer be read (it was removed).
 */
public final class UsbIconLoader implements Runnable {
    public final FolderViewHolder holder;
    public final Metadata metadata;
    public final ImageView view;

    public UsbIconLoader(FolderViewHolder holder, Metadata metadata, ImageView view) {
        this.holder = holder;
        this.metadata = metadata;
        this.view = view;
    }

    @Override
    public void run() {
        boolean readable = new File(metadata.getPath()).canRead();
        view.post(() -> view.setAlpha(readable ? 1f : 0.4f));
    }
}
