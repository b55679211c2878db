/*
 * Each constructor sets one of fragment and search and leaves the other null, and onClick picks
 * its branch by whether search is set. In both branches the provider for the screen's server is
 * obtained on the click's thread, and deleteFiles runs through TaskDispatcher.execute, off the
 * main thread.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * Confirmed deletion for good: the provider deletes the entries in the background, then the
 * browser lists its folder again, or the search dialog drops them from its results.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public final SearchDialogFragment search;
    public final ArrayList list;
    public final Context context;

    public DeleteConfirmListener(FileListFragment fragment, ArrayList list, Context context) {
        this.fragment = fragment;
        this.search = null;
        this.list = list;
        this.context = context;
    }

    public DeleteConfirmListener(SearchDialogFragment search, ArrayList list, Context context) {
        this.fragment = null;
        this.search = search;
        this.list = list;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (search != null) {
            RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, search.serverInfo, null);
            TaskDispatcher.execute(() -> {
                // The provider gets its own copy of the list, so the original stays as it was and
                // can still be taken out of the results afterwards.
                Result result = provider.deleteFiles(new ArrayList<Metadata>(list));
                TaskDispatcher.post(() -> {
                    // Results are pruned only when the deletion succeeded and the dialog still has
                    // a view; removeAll matches entries by Metadata's equals.
                    if (result.success && search.getView() != null) {
                        ArrayList<Metadata> remaining = new ArrayList<>(search.fileAdapter.items);
                        remaining.removeAll(list);
                        search.fileAdapter.setItems(remaining);
                        search.fileAdapter.notifyDataSetChanged();
                    }
                });
            });
            return;
        }
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, fragment.serverInfo, null);
        // Unlike the search branch, the browser shows its loading indicator while the deletion
        // runs.
        fragment.showLoading(false);
        TaskDispatcher.execute(() -> {
            provider.deleteFiles(new ArrayList<Metadata>(list));
            fragment.refreshContent();
        });
    }
}
