package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

/** "Open with" on a search result: a local copy is made if needed and offered to other apps. */
public final class OpenWithClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;

    public OpenWithClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        fragment.resolveMetadata(item, local -> new FileOpener(fragment.requireActivity(), fragment,
                fragment.serverInfo, item.parent, null).openWithChooser(item));
        return true;
    }
}
