/*
 * "Open with" on a remote file: the file is fetched into the cache behind the browser's
 * cancelable spinner and then handed to another app. fetch is the fetching step that sharing and
 * "edit with" share.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;
import java.util.List;

public final class DownloadTask implements Runnable {
    public final FileListFragment fragment;
    public final Metadata metadata;
    public final ArrayList list;

    public DownloadTask(FileListFragment fragment, Metadata metadata, ArrayList list) {
        this.fragment = fragment;
        this.metadata = metadata;
        this.list = list;
    }

    /**
     * The cache copies of items, fetched where the cache has none or an older one; null when a
     * fetch failed or the spinner was cancelled, in which case the error has been shown.
     */
    public static ArrayList<Metadata> fetch(FileListFragment fragment, List<Metadata> items) {
        Context context = fragment.requireContext();
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, fragment.serverInfo, null);
        ArrayList<Metadata> copies = new ArrayList<>();
        for (Metadata item : items) {
            Metadata copy = CacheMetaFactory.getCacheMetadata(context, item, fragment.serverInfo, false);
            if (RemoteFileProvider.isDownloadNeeded(item, copy)) {
                Result result = provider.copyFile2(item, copy, null);
                if (fragment.loadingCancelled) {
                    return null;
                }
                if (!result.success) {
                    TaskDispatcher.post(() -> new TransferStatusCallback(fragment, context)
                            .onTransferResult(LoadStatus.Failed, result.error));
                    return null;
                }
            }
            copies.add(copy);
        }
        return copies;
    }

    @Override
    public void run() {
        ArrayList<Metadata> copies = fetch(fragment, list);
        TaskDispatcher.post(() -> {
            fragment.hideLoading();
            if (copies != null) {
                new FileOpener(fragment.getActivity(), fragment, fragment.serverInfo, fragment.currentFolder, list)
                        .openWithChooser(metadata);
            }
        });
    }
}
