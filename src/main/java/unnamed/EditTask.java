/*
 * "Edit with" on a remote file: the file is fetched into the cache behind the browser's
 * cancelable spinner and the cache copy is edited, to be sent back when it changes.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

public final class EditTask implements Runnable {
    public final FileListFragment fragment;
    public final Metadata metadata;
    public final ArrayList list;

    public EditTask(FileListFragment fragment, Metadata metadata, ArrayList list) {
        this.fragment = fragment;
        this.metadata = metadata;
        this.list = list;
    }

    @Override
    public void run() {
        ArrayList<Metadata> copies = DownloadTask.fetch(fragment, list);
        TaskDispatcher.post(() -> {
            fragment.hideLoading();
            if (copies != null) {
                new FileOpener(fragment.getActivity(), fragment, fragment.serverInfo, fragment.currentFolder, list)
                        .editFile(metadata, copies.get(0));
            }
        });
    }
}
