/*
 * Toggles a search result's favorite state for the search's server, removing it from the favorites
 * store or adding it there.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

/** "Add to / remove from favorites" on a search result. */
public final class FavoritesClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final boolean exists;
    public final FavoritesDao store;
    public final Metadata item;

    public FavoritesClickListener(SearchDialogFragment fragment, boolean exists, FavoritesDao store, Metadata item) {
        this.fragment = fragment;
        this.exists = exists;
        this.store = store;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // exists is captured when the listener is built and is not checked again here, so it
        // reflects the state at the moment the menu was made.
        if (exists) {
            store.removeFavorite(item, fragment.serverInfo);
        } else {
            store.addFavorite(item, fragment.serverInfo);
        }
        return true;
    }
}
