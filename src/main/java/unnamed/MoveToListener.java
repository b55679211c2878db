/*
 * Wraps the menu's single entry in a one-item list, so it goes through the same move picker as a
 * selection of several items.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Move to": picks the folder to move the entry to.
 */
public final class MoveToListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public MoveToListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        fragment.showMovePicker(list);
        // True marks the click as consumed, so no further handler runs for it.
        return true;
    }
}
