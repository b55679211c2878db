package unnamed;

import com.alrinex.fileexplorer.ServerInfo;

/**
 * What the main screen offers to dialogs and tasks: the current tab's title and the server list.
 */
public interface ActivityPathProvider {
    String getCurrentTabTitle();

    void refreshServerList();

    void showServer(ServerInfo serverInfo);

    void onConnectionsChanged();
}
