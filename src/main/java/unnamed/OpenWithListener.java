/*
 * Menu handler for "Open with". Each tap passes this one entry to the browser's openWith and
 * returns true so the menu treats the tap as handled.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Open with": hands the file to another app.
 */
public final class OpenWithListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public OpenWithListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        fragment.openWith(metadata);
        return true;
    }
}
