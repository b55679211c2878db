/*
 * Adds one file to the playlist by wrapping it in a one-item list for the fragment's list-based
 * addToPlaylist.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * "Add to playlist" of an audio file.
 */
public final class AddToPlaylistListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public AddToPlaylistListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(metadata);
        fragment.addToPlaylist(list);
        // True tells the menu that the click is handled.
        return true;
    }
}
