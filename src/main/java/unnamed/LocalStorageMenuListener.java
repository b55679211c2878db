/*
 * Handles a menu click in the search dialog by copying the one selected item into the default
 * folder of internal storage. It builds a directory Metadata for the destination on the internal
 * storage server, wraps the source in a one-item list and queues a copy task on the shared task
 * manager.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

// Copies the selected item into the internal storage
public final class LocalStorageMenuListener implements MenuItem.OnMenuItemClickListener {
    public final Metadata metadata;
    public final SearchDialogFragment host;

    public LocalStorageMenuListener(SearchDialogFragment host, Metadata metadata) {
        this.metadata = metadata;
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        var searchFragment = host;
        var dialog = new ServerDetailsDialog(searchFragment.getContext());
        var destServer = dialog.load("Local~InternalStorage");

        var destDirectory = new Metadata();
        var destPath = CachePaths.defaultPath(); // Destination path
        destDirectory.serverId = destServer.uuid;
        destDirectory.protocolType = ProtocolType.ProtocolTypeLocal;
        destDirectory.setPath(destPath);
        destDirectory.setName(FileNameFormatter.getName(destPath));
        destDirectory.isDirectory = true;

        ArrayList<Metadata> sourceList = new ArrayList<>();
        sourceList.add(this.metadata);

        var sourceServer = searchFragment.serverInfo;
        var taskRunner = new TaskRunner(searchFragment.getContext());
        var copyTask = new FileCopyTask(searchFragment.getContext(), sourceServer, sourceList, destServer, destDirectory);
        var taskManager = TaskManager.getInstance();
        // The manager's runner is replaced before the task is submitted, and the runner is started
        // only after the task is queued; returning true marks the click as handled.
        taskManager.runner = taskRunner;
        taskManager.submit(copyTask);
        taskRunner.start();
        return true;
    }
}
