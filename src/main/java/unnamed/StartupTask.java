/*
 * Kind 0 consumes a MainActivity's pending folder intent and opens either the server or a folder
 * on it in a ServerListFragment. It reads the activity's state when run, not when the task is
 * built. (The merged build kept the subscription screen's price task under this name with
 * another kind; it stands apart as SubscriptionOffersTask.)
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.ui.MainActivity;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;


public final class StartupTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object host;

    /**
     * The second argument becomes host and the third payload, so kind 0 needs (MainActivity,
     * ServerListFragment).
     */
    public StartupTask(int i, Object value, Object value1) {
        this.kind = i;
        this.payload = value1;
        this.host = value;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.host;

        switch (i) {
            case 0: {
                ServerListFragment serverListFragment = (ServerListFragment) obj;
                MainActivity mainActivity = (MainActivity) obj2;
                // Nothing happens when no intent is pending, so a run after the intent has been
                // cleared below does nothing.
                if (mainActivity.pendingFolderIntent != null) {
                    try {
                        String str = mainActivity.pendingFolderIntent.getStringExtra("INTENT_EXTRA_SERVER_ID");
                        // An intent without a server id returns here, before the intent is cleared
                        // below, so it stays pending.
                        if (str == null) return;
                        ServerDetailsDialog serverDetailsDialog = new ServerDetailsDialog(mainActivity.getBaseContext());
                        // In the folder branch, a null result here makes reading its id throw, and
                        // the catch logs it.
                        ServerInfo serverInfo = serverDetailsDialog.load(str);
                        String pathString = mainActivity.pendingFolderIntent.getStringExtra("INTENT_EXTRA_PATH");
                        if (pathString != null) {
                            // The folder is described as a directory on the found server, named by
                            // PathUtils.getFileName of its path.
                            Metadata metadata = new Metadata();
                            metadata.setName(PathUtils.lastPathComponent(pathString));
                            metadata.path = pathString;
                            metadata.isDirectory = true;
                            metadata.serverId = serverInfo.id;
                            metadata.protocolType = serverInfo.protocolType;
                            // A parent path, when present, gets its own directory Metadata on the
                            // same server and is linked as the folder's parent.
                            String pathString2 = mainActivity.pendingFolderIntent.getStringExtra("INTENT_EXTRA_PARENT_PATH");
                            if (pathString2 != null) {
                                Metadata metadata2 = new Metadata();
                                metadata2.setName(PathUtils.lastPathComponent(pathString2));
                                metadata2.path = pathString2;
                                metadata2.isDirectory = true;
                                metadata2.serverId = serverInfo.id;
                                metadata2.protocolType = serverInfo.protocolType;
                                metadata.parent = metadata2;
                            }
                            serverListFragment.openFileBrowser(metadata, serverInfo);
                        } else {
                            serverListFragment.connectServer(serverInfo);
                        }
                    } catch (Exception ex) {
                        Log.e("[Larkspur]", ex.getMessage(), ex);
                    }
                    // Cleared after handling even when an exception was logged, so a failed intent
                    // is not retried.
                    mainActivity.pendingFolderIntent = null;
                }
                break;
            }
        }
    }
}
