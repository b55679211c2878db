/*
 * Wraps the single search result in a one-item list for confirmDelete, so one result takes the
 * same confirmation path as several.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/** "Delete" on a search result: asks, then deletes it. */
public final class DeleteClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;

    public DeleteClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(item);
        fragment.confirmDelete(list);
        // True marks the menu click as handled.
        return true;
    }
}
