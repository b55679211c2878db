package unnamed;

import com.alrinex.fileexplorer.Metadata;

/**
 * Hands the outcome of a folder listing to its browser, unless the browser is gone.
 */
public final class FolderLoadCallback extends BitmapDecoder {
    public final FileListFragment fragment;
    public final Metadata folder;

    public FolderLoadCallback(FileListFragment fragment, Metadata folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onTransferResult(LoadStatus status, Object result) {
        if (!fragment.destroyed) {
            fragment.onLoadStatus(status, result);
        }
    }
}
