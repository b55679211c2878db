package unnamed;

import android.widget.RadioGroup;
import android.widget.SearchView;

/** A new search scope reruns the query that the search field holds, if any. */
public final class ScopeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SearchDialogFragment fragment;
    public final SearchView searchView;

    public ScopeChangeListener(SearchDialogFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String query = searchView.getQuery().toString();
        if (!query.isEmpty()) {
            SearchDialogFragment.startSearch(fragment, query);
        }
    }
}
