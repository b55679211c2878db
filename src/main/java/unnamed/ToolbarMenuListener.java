/*
 * A toolbar menu. On the favorites screen: hide or show the recents list, and remove the selected
 * entries. On the Connections screen (kind 2): add a connection, or scan a connection's QR code.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.purchase.account.QrcodeScannerActivity;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

import java.util.ArrayList;

/**
 * The constructor used decides the menu: with servers set, only the two Connections items are
 * handled, otherwise only the favorites items. Each handled item returns true and any other id
 * returns false.
 */
public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final FavoritesFragment fragment;
    public final ServerListFragment servers;

    public ToolbarMenuListener(FavoritesFragment fragment) {
        this.fragment = fragment;
        this.servers = null;
    }

    /**
     * kind only selects this constructor; its value is not kept.
     */
    public ToolbarMenuListener(ServerListFragment servers, int kind) {
        this.fragment = null;
        this.servers = servers;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (servers != null) {
            if (item.getItemId() == R.id.serverlist_add_connection) {
                // Opens ParentDialogFragment on the server list's parent fragment manager.
                new ParentDialogFragment().show(servers.getParentFragmentManager(), "ParentDialogFragment");
                return true;
            }
            if (item.getItemId() == R.id.serverlist_scan_qrcode) {
                // The scanner's result comes back through the server list's resultLauncher.
                servers.resultLauncher.launch(new Intent(servers.requireContext(), QrcodeScannerActivity.class));
                return true;
            }
            return false;
        }
        if (item.getItemId() == R.id.favorites_menu_recents) {
            // Flips the saved HIDE_RECENTS flag: the new value is the opposite of the stored one.
            boolean hide = !PreferencesUtils.getBoolean(fragment.requireContext(), "HIDE_RECENTS");
            PreferencesUtils.setBoolean(fragment.requireContext(), "HIDE_RECENTS", hide);
            // Hiding recents while they are the list on screen would leave a hidden source
            // showing, so the screen switches to Favorites and reloads.
            if (hide && fragment.listSource == LibraryTab.Recents) {
                fragment.listSource = LibraryTab.Favorites;
                fragment.reloadItems(LibraryTab.Favorites);
            }
            fragment.updateToolbar();
            return true;
        }
        if (item.getItemId() == R.id.favorites_menu_remove_items) {
            // A copy of the selection is passed, so the list being confirmed does not change along
            // with the adapter's selection.
            fragment.confirmDelete(new ArrayList<>(fragment.favoritesAdapter.selected));
            return true;
        }
        return false;
    }
}
