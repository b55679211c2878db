package unnamed;

import android.widget.TextView;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;

/**
 * Shows the free and total space of a storage volume (main storage or a removable one) in its My
 * Files cell, measured in the background.
 */
public final class MainStorageDetailLoader implements Runnable {
    public final FolderViewHolder holder;
    public final Metadata metadata;
    public final TextView view;

    public MainStorageDetailLoader(FolderViewHolder holder, Metadata metadata, TextView view) {
        this.holder = holder;
        this.metadata = metadata;
        this.view = view;
    }

    @Override
    public void run() {
        File root = new File(metadata.getPath());
        long total = root.getTotalSpace();
        if (total <= 0) {
            return;
        }
        String text = FileUtils.formatFileSize(root.getFreeSpace()) + " / " + FileUtils.formatFileSize(total);
        view.post(() -> view.setText(text));
    }
}
