/*
 * Shows a dialog prefilled with the search result's name. On OK, the trimmed input, when it is
 * non-empty and differs from the current name, is sent to the server's provider on a background
 * task. Back on the main thread, a successful result replaces the item in a copy of the adapter's
 * list with the returned Metadata, and the adapter is redrawn.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.EditText;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/** "Rename" on a search result: asks for the new name, renames it and updates the results. */
public final class RenameClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchDialogFragment fragment;
    public final Metadata item;

    public RenameClickListener(SearchDialogFragment fragment, Metadata item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // A new field is built on each click, so earlier input never carries over.
        EditText field = new EditText(fragment.requireContext());
        field.setText(item.getName());
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.localfolder_rename)
                .setView(field)
                .setPositiveButton(R.string.ok, (dialog, which) -> rename(field.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener())
                .create().show();
        return true;
    }

    private void rename(String name) {
        // Input "  a.txt " trims to "a.txt"; if that is the current name, no rename call is made.
        if (name.isEmpty() || name.equals(item.getName())) {
            return;
        }
        // The provider is looked up on the main thread, and only the rename itself runs in the
        // background.
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(fragment.requireContext(), fragment.serverInfo, null);
        TaskDispatcher.execute(() -> {
            Result result = provider.rename(item, name);
            TaskDispatcher.post(() -> {
                // A failed rename, or a fragment whose view is gone, leaves the list untouched.
                if (result.success && fragment.getView() != null) {
                    ArrayList<Metadata> items = new ArrayList<>(fragment.fileAdapter.items);
                    // indexOf relies on Metadata equality. If the item is missing or the value is
                    // not Metadata, the unchanged copy is still set.
                    int index = items.indexOf(item);
                    if (index >= 0 && result.value instanceof Metadata) {
                        items.set(index, (Metadata) result.value);
                    }
                    // The list is replaced with a fresh copy, and notifyDataSetChanged redraws
                    // every row.
                    fragment.fileAdapter.setItems(items);
                    fragment.fileAdapter.notifyDataSetChanged();
                }
            });
        });
    }
}
