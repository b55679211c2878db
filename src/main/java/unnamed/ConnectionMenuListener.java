/*
 * onMenuItemClick tells the five menu items apart by id, returning true for each handled one and
 * false otherwise. Editing and deleting work on the saved ServerInfo and the fragment's list,
 * while the shortcut and the side-by-side window both start MainActivity through openIntent with
 * the server's id.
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
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.ui.MainActivity;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

/**
 * A saved connection's menu: edit it in the connection form, delete it, share its address, add a
 * home-screen shortcut that opens it, or open it in a window beside this one.
 */
public final class ConnectionMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ServerListFragment fragment;
    public final ServerInfo serverInfo;

    public ConnectionMenuListener(ServerListFragment fragment, ServerInfo serverInfo) {
        this.fragment = fragment;
        this.serverInfo = serverInfo;
    }

    /** MainActivity's SHOW_FOLDER intent for the root of this server. */
    static Intent openIntent(Context context, ServerInfo server, String path) {
        // The server is identified by its id alone; INTENT_EXTRA_PATH is added only when a path is
        // given, and both callers here pass null.
        Intent intent = new Intent(context, MainActivity.class).setAction("com.alrinex.fileexplorer.SHOW_FOLDER")
                .putExtra("INTENT_EXTRA_SERVER_ID", server.id);
        if (path != null) {
            intent.putExtra("INTENT_EXTRA_PATH", path);
        }
        return intent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Context context = fragment.requireContext();
        int id = item.getItemId();
        if (id == R.id.connection_context_menu_edit) {
            // The form fills its fields from the saved settings and refreshes the list on save.
            ConnectionSettingsDialog form = new ConnectionSettingsDialog();
            form.serverInfo = serverInfo;
            form.newServer = true;
            // Phones get the app's dialog theme; on tablets the form keeps its default style.
            if (!DeviceUtils.isTablet(context)) {
                form.setStyle(0, R.style.AppDialogFragmentTheme);
            }
            form.show(fragment.getParentFragmentManager(), "ConnectionSettingsDialog");
            return true;
        }
        if (id == R.id.connection_context_menu_delete) {
            // Deletion happens at once, with no prompt, and the list is reloaded right after so
            // the removed row disappears.
            new ServerDetailsDialog(context).delete(serverInfo);
            fragment.refreshServers();
            return true;
        }
        if (id == R.id.connection_context_menu_share_connection) {
            // A server with no HOST property is shared by its SERVER_URL instead.
            String host = serverInfo.getProperty("HOST");
            if (host == null) {
                host = serverInfo.getProperty("SERVER_URL");
            }
            // The text is the protocol enum's name without "ProtocolType", then the host: a
            // constant named FtpProtocolType with host nas gives "Ftp nas".
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, serverInfo.displayName)
                    .putExtra(Intent.EXTRA_TEXT, serverInfo.protocolType.name().replace("ProtocolType", "") + " " + host);
            fragment.startActivity(Intent.createChooser(send, null));
            return true;
        }
        if (id == R.id.connection_context_menu_add_to_home) {
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, serverInfo.id)
                    .setShortLabel(serverInfo.displayName)
                    .setIcon(IconCompat.createWithResource(context, IconResolver.getServerIcon(context, serverInfo)))
                    .setIntent(openIntent(context, serverInfo, null)).build();
            // With a null callback no confirmation comes back, and the returned boolean, false
            // where the launcher cannot pin, is ignored.
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
            return true;
        }
        if (id == R.id.connection_context_menu_multi_window) {
            // LAUNCH_ADJACENT asks for the split-screen place beside this window and takes effect
            // only with NEW_TASK; MULTIPLE_TASK lets a second MainActivity task start while one
            // already runs.
            fragment.startActivity(openIntent(context, serverInfo, null).addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
            return true;
        }
        return false;
    }
}
