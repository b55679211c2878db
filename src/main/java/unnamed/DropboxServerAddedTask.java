package unnamed;

import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.ui.MainActivity;

/**
 * Runs on the main thread once a Dropbox account has been saved as a server: the server list is
 * reloaded from the store and the new server is selected.
 */
public final class DropboxServerAddedTask implements Runnable {
    public final MainActivity activity;
    public final ServerInfo serverInfo;
    public final ServerDetailsDialog serverStore;

    public DropboxServerAddedTask(MainActivity activity, ServerInfo serverInfo, ServerDetailsDialog serverStore) {
        this.activity = activity;
        this.serverInfo = serverInfo;
        this.serverStore = serverStore;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.showServer(serverInfo);
        }
    }
}
