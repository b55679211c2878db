package unnamed;

import android.widget.SearchView;

/** Submitting the search field starts a search; clearing it stops the running one. */
public final class QueryListener implements SearchView.OnQueryTextListener {
    public final SearchDialogFragment fragment;

    public QueryListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchDialogFragment.startSearch(fragment, query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.isEmpty()) {
            fragment.cancelSearch();
        }
        return false;
    }
}
