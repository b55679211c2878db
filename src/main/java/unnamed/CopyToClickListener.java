package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/** "Copy to" on a search result: the file is copied to a picked folder. */
public final class CopyToClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;

    public CopyToClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        ArrayList<Metadata> list = new ArrayList<>();
        list.add(item);
        fragment.pickDestination(list);
        return true;
    }
}
