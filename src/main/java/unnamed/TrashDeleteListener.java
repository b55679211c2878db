/*
 * Menu handler for one trashed entry: it wraps the entry in a one-item list, because confirmDelete
 * takes a list, and leaves the asking and deleting to the fragment.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Delete forever" of a trashed entry: asks, then deletes it for good.
 */
public final class TrashDeleteListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public TrashDeleteListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        fragment.confirmDelete(list);
        // Returning true marks the click as handled.
        return true;
    }
}
