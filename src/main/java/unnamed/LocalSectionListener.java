package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

/** The My Files row of the Connections pane: opens My Files beside it. */
public final class LocalSectionListener {
    public final ServerListFragment fragment;
    public final Context context;

    public LocalSectionListener(ServerListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void onLocalClick() {
        fragment.openMyFiles();
    }
}
