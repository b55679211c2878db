package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Delete" of a local entry: into the trash, or (under Android/data and Android/obb, which have
 * no trash) for good after asking.
 */
public final class DeleteListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;
    public final boolean restricted;

    public DeleteListener(FileListFragment fragment, Metadata metadata, boolean restricted) {
        this.fragment = fragment;
        this.metadata = metadata;
        this.restricted = restricted;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        if (restricted) {
            fragment.confirmDelete(list);
        } else {
            fragment.showLoading(false);
            TaskDispatcher.dispatch(new DeleteItemsTask(fragment, list, fragment.requireContext()));
        }
        return true;
    }
}
