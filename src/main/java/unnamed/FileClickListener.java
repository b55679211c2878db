/*
 * Handles a tap on a row of the favorites list hosted by a BrowserFragment. In selection mode the
 * tap toggles the entry in the adapter's selection, then refreshes that row and the title.
 * Otherwise a folder opens in the browser, and a file opens through FileOpener with its own
 * server.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

public final class FileClickListener implements View.OnClickListener {
    public final BrowserFragment host;

    @Override
    public final void onClick(View view) {
        BrowserFragment browserFragment = this.host;
        int pos = browserFragment.getItemPosition();
        BrowserState browserState = browserFragment.browserState;
        // Taps do nothing unless a favorites fragment is present and the position is not marked
        // ignored.
        if (browserState.fragment != null && !browserState.isPositionIgnored(pos)) {
            FavoritesFragment fragment = browserState.fragment;
            fragment.scrollPosition = pos;
            FileEntry favFile = fragment.items.get(pos);
            Metadata metadata = favFile.metadata;
            ServerInfo favServer = favFile.serverInfo;
            if (fragment.selectionMode) {
                ArrayList<FileEntry> selList = fragment.favoritesAdapter.selected;
                if (selList.contains(favFile)) {
                    selList.remove(favFile);
                } else {
                    selList.add(favFile);
                }
                BrowserState favoritesAdapter = fragment.favoritesAdapter;
                favoritesAdapter.notifyItemChanged(pos);
                fragment.updateTitle();
            } else if (metadata.isDirectory) {
                fragment.openLocation(metadata, favServer);
            } else {
                // The opener gets a one-item list, so only the tapped file is offered.
                ArrayList<Metadata> files = new ArrayList<>();
                files.add(metadata);
                new FileOpener(fragment.getActivity(), fragment, favServer, metadata.parent, files).openFile(metadata);
            }
        }
    }

    public FileClickListener(BrowserFragment hostFragment) {
        this.host = hostFragment;
    }
}
