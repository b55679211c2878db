/*
 * Handles the two layout items of the My Files toolbar by switching the fragment's layout manager.
 * It reports true only for those two, so every other item is left to other handlers.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * The My Files toolbar menu (kind 1): show the roots as a grid or as a list.
 */
public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final FileListFragment2 fragment;
    public final int kind;

    public MenuItemClickListener(FileListFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.myfiles_menu_grid) {
            fragment.setLayoutType(LayoutManagerType.GRID_LAYOUT_MANAGER);
            return true;
        }
        if (item.getItemId() == R.id.myfiles_menu_list) {
            fragment.setLayoutType(LayoutManagerType.LINEAR_LAYOUT_MANAGER);
            return true;
        }
        // False tells the toolbar that this item was not handled here.
        return false;
    }
}
