/*
 * The menu of one entry of the favorites screen: download it into the Download folder, copy it
 * to a picked place, edit its description, or remove it from the list.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

public final class ItemMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FavoritesFragment fragment;
    public final Metadata metadata;
    public final ServerInfo serverInfo;
    public final FileEntry entry;

    public ItemMenuClickListener(FavoritesFragment fragment, Metadata metadata, ServerInfo serverInfo, FileEntry entry) {
        this.fragment = fragment;
        this.metadata = metadata;
        this.serverInfo = serverInfo;
        this.entry = entry;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Wraps the single entry in a list because queueTransfers, pickLocation and
        // removeFavorites take a batch.
        ArrayList<FileEntry> entries = new ArrayList<>();
        entries.add(entry);
        int id = item.getItemId();
        if (id == R.id.favorites_item_menu_download) {
            // Download copies the entry to the local main storage's public Download folder, built
            // as a directory Metadata.
            ServerInfo local = new ServerDetailsDialog(fragment.requireContext()).load("Local~InternalStorage");
            Metadata downloads = Metadata.fromPath(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath(), true);
            fragment.queueTransfers(entries, local, downloads);
        } else if (id == R.id.favorites_item_menu_copy) {
            // Copy lets the fragment pick the destination for this one entry.
            fragment.pickLocation(entries);
        } else if (id == R.id.favorites_item_menu_description) {
            EditText input = new EditText(fragment.requireContext());
            // Prefills the field with the stored Description property, or with empty text when
            // there is none.
            String description = entry.properties.get("Description");
            input.setText(description == null ? "" : description);
            new AlertDialog.Builder(fragment.requireContext()).setTitle(R.string.favorites_edit_description)
                    .setView(input)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // On OK the new text is saved through FavoritesDao and the list is
                        // reloaded from its current source so the row shows it; Cancel leaves the
                        // stored text as it was.
                        new FavoritesDao(fragment.requireContext()).setDescription(entry, input.getText().toString());
                        fragment.reloadItems(fragment.listSource);
                    })
                    .setNegativeButton(R.string.cancel, null).create().show();
        } else if (id == R.id.favorites_item_menu_remove_item) {
            fragment.removeFavorites(entries);
        } else {
            // Unknown menu items return false so they are not reported as handled.
            return false;
        }
        // Each handled action reports true at once, even though transfers and dialogs finish
        // later.
        return true;
    }
}
