/*
 * Handles the two quick-access popup items with one open intent for the entry's server and path.
 * The add-to-home item requests a pinned home-screen shortcut that fires that intent. The
 * multi-window item starts the same intent in a new task beside the current window.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

/** A quick-access favorite's menu: a home-screen shortcut to it, or open it in a window beside this one. */
public final class QuickAccessMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ServerListFragment fragment;
    public final FileEntry entry;

    public QuickAccessMenuListener(ServerListFragment fragment, FileEntry entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Context context = fragment.requireContext();
        // The intent is built before the item check, so the shortcut and the adjacent window both
        // open the same server and path.
        Intent open = ConnectionMenuListener.openIntent(context, entry.serverInfo, entry.metadata.getPath());
        if (item.getItemId() == R.id.quickaccess_context_menu_add_to_home) {
            // The shortcut id joins the server id and the path with no separator, so server id "7"
            // and path "/docs" give "7/docs". The same folder on the same server always yields the
            // same id.
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, entry.serverInfo.id + entry.metadata.getPath())
                    .setShortLabel(entry.metadata.getName())
                    .setIcon(IconCompat.createWithResource(context, R.drawable.folder))
                    .setIntent(open).build();
            // The null callback means no IntentSender is notified when the user accepts the pin.
            // The method returns true whatever requestPinShortcut reports.
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
            return true;
        }
        if (item.getItemId() == R.id.quickaccess_context_menu_multi_window) {
            // FLAG_ACTIVITY_LAUNCH_ADJACENT takes effect only in multi-window mode and needs
            // NEW_TASK. MULTIPLE_TASK allows a further task even when one already holds this
            // activity.
            fragment.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
            return true;
        }
        // Any other item is reported as not handled.
        return false;
    }
}
