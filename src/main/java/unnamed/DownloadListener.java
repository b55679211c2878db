/*
 * Builds a one-item list from the row's entry, loads the saved local connection with id
 * Local~InternalStorage, and passes both ends to the fragment's copyItems with the public Download
 * folder as the destination.
 */
package unnamed;

import android.os.Environment;
import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * "Download": copies the server's file into the device's Download folder.
 */
public final class DownloadListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public DownloadListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        ServerInfo local = new ServerDetailsDialog(fragment.requireContext()).load("Local~InternalStorage");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder path gets a trailing slash, as other folder paths here do.
        fragment.copyItems(fragment.serverInfo, list, local, Metadata.fromPath(downloads.getPath() + "/", true));
        // Returning true marks the click as handled.
        return true;
    }
}
