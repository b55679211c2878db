/*
 * Sharing remote files: they are fetched into the cache behind the browser's cancelable spinner
 * and the cache copies are shared.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

public final class ShareTask implements Runnable {
    public final FileListFragment fragment;
    public final ArrayList list;

    public ShareTask(FileListFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        ArrayList<Metadata> copies = DownloadTask.fetch(fragment, list);
        TaskDispatcher.post(() -> {
            fragment.hideLoading();
            if (copies == null) {
                return;
            }
            if (copies.size() == 1) {
                fragment.shareSingle(copies.get(0));
            } else if (copies.size() > 1) {
                fragment.shareMultiple(copies);
            }
        });
    }
}
