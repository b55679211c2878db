/*
 * Handles taps on quick-access entries. A folder is opened in the fragment's file browser for the
 * entry's own server. A file is opened through FileOpener with a one-item list and the file's
 * parent as its folder. A long press goes to ServerListFragment's quick-access menu, anchored at
 * the pressed view.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

import java.util.ArrayList;

/** A quick-access row: a folder opens in the browser, a file opens; a long press shows its menu. */
public final class FavoritesListener {
    public final ServerListFragment fragment;

    public FavoritesListener(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFavoriteClick(FileEntry entry) {
        if (entry.metadata.isDirectory) {
            fragment.openFileBrowser(entry.metadata, entry.serverInfo);
        } else {
            ArrayList<Metadata> files = new ArrayList<>();
            files.add(entry.metadata);
            new FileOpener(fragment.requireActivity(), fragment, entry.serverInfo, entry.metadata.parent, files).openFile(entry.metadata);
        }
    }

    public void onFavoriteLongClick(View view, FileEntry entry) {
        ServerListFragment.showQuickAccessMenu(fragment, view, entry);
    }
}
