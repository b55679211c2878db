package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

/** A connection row: a tap opens it at its root, a long press shows its menu. */
public final class ServersListener {
    public final ServerListFragment fragment;

    public ServersListener(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    public void onServerClick(ServerInfo server) {
        fragment.connectServer(server);
    }

    public void onServerLongClick(View view, ServerInfo server) {
        ServerListFragment.showConnectionMenu(fragment, view, server);
    }
}
