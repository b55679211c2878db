/*
 * Chooses by extension between unpacking and packing for one menu item. An archive opens the
 * unarchive dialog of a FileOpener built around the fragment's server and folder; anything else
 * goes to the archive dialog as a one-item list.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Unarchive" of an archive file, "Archive" of anything else.
 */
public final class ArchiveListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public ArchiveListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (FileUtils.isArchive(metadata.getExtension())) {
            new FileOpener(fragment.getActivity(), fragment, fragment.serverInfo, fragment.currentFolder, null)
                    .showUnarchiveDialog(metadata);
        } else {
            ArrayList<Metadata> list = new ArrayList<>();
            list.add(metadata);
            fragment.showArchiveDialog(list);
        }
        return true;
    }
}
