/*
 * Menu action that hands the chosen file to the fragment's editWith and returns true, so the menu
 * treats the click as consumed.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Edit with": opens the file in another app for editing; the edited file goes back.
 */
public final class EditWithListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final android.content.Context context;
    public final Metadata metadata;

    public EditWithListener(FileListFragment fragment, android.content.Context context, Metadata metadata) {
        this.fragment = fragment;
        this.context = context;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        fragment.editWith(metadata);
        return true;
    }
}
