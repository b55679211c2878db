package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/**
 * Opens a tapped storage root of My Files in the folder browser.
 */
public final class ItemEventListener implements ItemActionListener {
    public final FileListFragment2 fragment;

    public ItemEventListener(FileListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Metadata item) {
        // Roots without a server id (main storage, Download, DCIM, Pictures) are on the main storage.
        String serverId = item.serverId != null ? item.serverId : "Local~InternalStorage";
        ServerInfo server = new ServerDetailsDialog(fragment.requireContext()).load(serverId);
        if (server != null) {
            FileListFragment2.openFolder(fragment, server, item);
        }
    }
}
