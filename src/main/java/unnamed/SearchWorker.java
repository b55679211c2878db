/*
 * Runs one search on a background thread and also serves as the provider's search callback. This
 * folder's scope filters the listed items in memory. The other scopes hand the recursive walk to
 * fileOperations, starting from the current folder or the root. Every batch of results and the
 * final cleanup are posted to the main thread.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One search of the search dialog: names containing the query (case ignored) in this folder, in
 * its subfolders too, or from the server's root. Matches are added to the results as each folder
 * is read; setting cancelled stops it at the next folder.
 */
public final class SearchWorker implements Runnable, SearchCallback {
    public final SearchDialogFragment fragment;
    public final SearchDialogFragment.SearchScope scope;
    /**
     * volatile because the main thread sets the flag while the worker thread and the posted tasks
     * read it.
     */
    public volatile boolean cancelled;

    public SearchWorker(SearchDialogFragment fragment, SearchDialogFragment.SearchScope scope) {
        this.fragment = fragment;
        this.scope = scope;
    }

    @Override
    public void run() {
        try {
            if (scope == SearchDialogFragment.SearchScope.SearchThisFolder) {
                ArrayList<Metadata> matches = new ArrayList<>();
                for (Object item : fragment.items) {
                    Metadata hit = match((Metadata) item);
                    if (hit != null) {
                        matches.add(hit);
                    }
                }
                onResults(matches);
            } else {
                Metadata start = fragment.currentMetadata;
                if (scope == SearchDialogFragment.SearchScope.SearchAllFolders) {
                    start = (Metadata) fragment.fileOperations.getRoot().value;
                }
                // A fresh set is passed for each search, and passing this lets the provider call
                // match, onResults and isCancelled.
                fragment.fileOperations.startSearch(start, fragment.query, new HashSet<>(), this);
            }
        } finally {
            // The finally block runs whether the search ends normally or throws. The UI is closed
            // only if the search was not cancelled and the fragment still has a view.
            TaskDispatcher.post(() -> {
                if (!cancelled && fragment.getView() != null) {
                    fragment.cancelSearch();
                }
            });
        }
    }

    @Override
    public void onResults(ArrayList<Metadata> results) {
        // Empty batches are dropped, so nothing is posted for folders without matches.
        if (results.isEmpty()) {
            return;
        }
        TaskDispatcher.post(() -> {
            if (cancelled || fragment.getView() == null) {
                return;
            }
            // The new batch is appended to a copy of the shown items, so 3 shown results plus a
            // batch of 2 gives a list of 5.
            ArrayList<Metadata> all = new ArrayList<>(fragment.fileAdapter.items);
            all.addAll(results);
            fragment.fileAdapter.setItems(all);
            fragment.fileAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public Metadata match(Metadata metadata) {
        String name = metadata.getName();
        // Entries without a name never match.
        return name != null && name.toLowerCase().contains(fragment.query) ? metadata : null;
    }
}
