package unnamed;

import com.alrinex.fileexplorer.Metadata;

/** A folder path typed for "go to folder": the browser opens it on the same server. */
public final class GoToFolderListener {
    public final FileListFragment fragment;

    public GoToFolderListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFolderChosen(String path) {
        Metadata folder = Metadata.fromPath(path, true);
        folder.serverId = fragment.serverInfo.id;
        folder.protocolType = fragment.serverInfo.protocolType;
        fragment.openFolder(folder, fragment.serverInfo);
    }
}
