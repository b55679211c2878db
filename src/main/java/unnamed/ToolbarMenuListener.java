/*
 * The favorites screen's toolbar menu: hide or show the recents list, and remove the selected
 * entries.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.ArrayList;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final FavoritesFragment fragment;

    public ToolbarMenuListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.favorites_menu_recents) {
            boolean hide = !PreferencesUtils.getBoolean(fragment.requireContext(), "HIDE_RECENTS");
            PreferencesUtils.setBoolean(fragment.requireContext(), "HIDE_RECENTS", hide);
            if (hide && fragment.listSource == LibraryTab.Recents) {
                fragment.listSource = LibraryTab.Favorites;
                fragment.reloadItems(LibraryTab.Favorites);
            }
            fragment.updateToolbar();
            return true;
        }
        if (item.getItemId() == R.id.favorites_menu_remove_items) {
            fragment.confirmDelete(new ArrayList<>(fragment.favoritesAdapter.selected));
            return true;
        }
        return false;
    }
}
