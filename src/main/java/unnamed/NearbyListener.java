/*
 * Menu handler for a nearby send of one entry. Each tap wraps the entry in a new one-item list,
 * because showNearbySend takes a list, and returns true so the menu treats the tap as handled.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Nearby send" of one entry.
 */
public final class NearbyListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public NearbyListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        fragment.showNearbySend(list);
        return true;
    }
}
