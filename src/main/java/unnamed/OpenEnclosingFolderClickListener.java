/*
 * Opens the folder that holds a search result, using the result's parent when it has one.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

/** "Open enclosing folder" on a search result: the browser opens the folder that holds it. */
public final class OpenEnclosingFolderClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;

    public OpenEnclosingFolderClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Metadata folder = item.parent;
        if (folder == null) {
            // Without a parent, the folder is rebuilt from the path, for example "/a/b/c.txt"
            // gives "/a/b". The server id and protocol are copied so the folder opens on the same
            // server.
            folder = Metadata.fromPath(PathUtils.getParent(item.getPath()), true);
            folder.serverId = item.serverId;
            folder.protocolType = item.protocolType;
        }
        fragment.openFolder(folder);
        return true;
    }
}
