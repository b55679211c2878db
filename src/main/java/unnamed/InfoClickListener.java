package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

/** "Info" on a search result: its details sheet. */
public final class InfoClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;

    public InfoClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FileDetailsDialogFragment details = new FileDetailsDialogFragment();
        details.serverInfo = fragment.serverInfo;
        details.metadata = item;
        details.show(fragment.getParentFragmentManager(), "FileInfoFragment");
        return true;
    }
}
