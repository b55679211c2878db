/*
 * Wraps the one entry in a new list so a single-item copy goes through the same showCopyPicker
 * path as a selection of many.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Copy to": picks the folder to copy the entry to.
 */
public final class CopyToListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public CopyToListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        fragment.showCopyPicker(list);
        // True marks the click as handled.
        return true;
    }
}
