/*
 * Copies the picked device files from the local main storage into the folder and server that the
 * file list fragment currently shows.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/** Files picked for "import files": they are copied from the device into the folder shown. */
public final class LocalFilePickListener implements FilePickerListener {
    public final FileListFragment fragment;
    public final Context context;

    public LocalFilePickListener(FileListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onFilesPicked(ArrayList picked) {
        // An empty pick starts no copy and skips loading the local server.
        if (picked.isEmpty()) {
            return;
        }
        // The source server is always the main storage, loaded by its fixed id.
        ServerInfo local = new ServerDetailsDialog(context).load("Local~InternalStorage");
        fragment.copyItems(local, picked, fragment.serverInfo, fragment.currentFolder);
    }
}
