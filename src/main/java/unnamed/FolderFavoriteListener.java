/*
 * Toggles one entry's favorite state from a context menu item. The favorite flag is fixed when the
 * listener is built, so it reflects whether the entry was a favorite when the menu was made. A
 * click removes the entry from the store for the browser's current server when the flag is set,
 * and adds it otherwise. Returning true tells the menu the click was handled.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * Adds the entry to the favorites, or removes it when it is one.
 */
public final class FolderFavoriteListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final boolean favorite;
    public final FavoritesDao store;
    public final Metadata metadata;

    public FolderFavoriteListener(FileListFragment fragment, boolean favorite, FavoritesDao store, Metadata metadata) {
        this.fragment = fragment;
        this.favorite = favorite;
        this.store = store;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        if (favorite) {
            store.removeFavorite(metadata, fragment.serverInfo);
        } else {
            store.addFavorite(metadata, fragment.serverInfo);
        }
        return true;
    }
}
