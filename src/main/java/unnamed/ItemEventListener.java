package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/**
 * Opens a tapped storage root of My Files in the folder browser, and offers the storage settings
 * of a removable volume on a long press.
 */
public final class ItemEventListener implements ItemActionListener {
    public final FileListFragment2 fragment;

    public ItemEventListener(FileListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Metadata item) {
        // Roots without a server id (main storage, Download, DCIM, Pictures) are on the main storage.
        String serverId = item.serverId != null ? item.serverId : "Local~InternalStorage";
        ServerInfo server = new ServerDetailsDialog(fragment.requireContext()).load(serverId);
        if (server != null) {
            FileListFragment2.openFolder(fragment, server, item);
        }
    }

    @Override
    public boolean onItemLongClick(View view, Metadata item) {
        if (!PreferenceStore.isExternalStorageId(item.serverId)) {
            return false;
        }
        PopupMenu menu = new PopupMenu(fragment.requireContext(), view);
        menu.getMenu().add(R.string.storage_settings)
                .setOnMenuItemClickListener(new StorageSettingsClickListener(fragment, item.serverId));
        menu.show();
        return true;
    }
}
