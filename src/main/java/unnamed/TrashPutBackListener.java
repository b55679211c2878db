/*
 * Menu handler for one trashed entry: it wraps the entry in a one-item list, puts the fragment
 * into its loading state, and dispatches a MoveToFolderTask with that list to do the move.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Put back": moves the trashed entry back to where it came from.
 */
public final class TrashPutBackListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public TrashPutBackListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        // The loading state is set before the task is dispatched, so it is already showing while
        // the move runs.
        fragment.showLoading(false);
        TaskDispatcher.dispatch(new MoveToFolderTask(fragment, list));
        return true;
    }
}
