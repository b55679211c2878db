/*
 * Builds the main activity under Robolectric and checks how connections reach
 * ServerDetailsDialog's store and the Connections list: sign-in results handed back from Dropbox
 * and the Google account picker, a quick-access favorite listed above the connections, an avatar
 * broadcast updating the toolbar, a dragged row saving the new order, and the add, share, edit and
 * delete path through the connection form. connectionsTab builds the activity on that tab, and
 * texts flattens a view tree into its text for contains checks. Each test starts the providers
 * itself and destroys its activity at its end, since there is no shared set-up or tear-down.
 */
package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.Start;
import com.dropbox.core.android.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.DropboxAuth;
import unnamed.ProtocolType;
import unnamed.ServerDetailsDialog;

/** Connections that arrive or move: a Dropbox sign-in, and a dragged row. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    @Test
    public void aDropboxSignInIsSavedAsAConnectionOnce() throws Exception {
        // Providers are started before the activity, as in every test here.
        Start.startProviders();
        // What Dropbox's sign-in screen leaves for the app: the token comes as ACCESS_SECRET.
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token-1")
                .putExtra("UID", "42").putExtra("REFRESH_TOKEN", "refresh-1");
        // The flag marks the stored result as a sign-in to finish; the test later expects the
        // activity to have cleared it.
        DropboxAuth.authPending = true;
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // setup already resumed once; this second resume checks that handling the same result
        // again does not add a second connection.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Counts the Dropbox connections in the store and keeps the last one; the raw list from
        // getAll is cast to ServerInfo elements.
        int dropbox = 0;
        ServerInfo saved = null;
        for (ServerInfo server : (List<ServerInfo>) new ServerDetailsDialog(controller.get()).getAll()) {
            if (server.protocolType == ProtocolType.ProtocolTypeDropbox) {
                dropbox++;
                saved = server;
            }
        }
        assertEquals(1, dropbox);
        // The saved access token is the ACCESS_SECRET value, not the ACCESS_TOKEN extra.
        assertEquals("token-1", saved.getProperty("DROPBOX_ACCESS_TOKEN_KEY"));
        assertEquals("refresh-1", saved.getProperty("DROPBOX_REFRESH_TOKEN_KEY"));
        assertFalse(DropboxAuth.authPending);
        controller.pause().stop().destroy();
        // The result is static, so it is reset here so it cannot reach another test.
        AuthActivity.result = null;
    }

    @Test
    public void aGoogleDriveAccountComingBackIsSavedAndListed() throws Exception {
        Start.startProviders();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = connectionsTab();
        MainActivity activity = controller.get();
        // The account picker's answer (request 1003) names the account.
        activity.onActivityResult(1003, android.app.Activity.RESULT_OK, new Intent().putExtra("authAccount", "me@example.org"));
        MainScreenTest.idle();
        List<ServerInfo> saved = new ServerDetailsDialog(activity).getAll();
        assertEquals(1, saved.size());
        assertEquals(ProtocolType.ProtocolTypeGoogleDrive, saved.get(0).protocolType);
        assertEquals("me@example.org", saved.get(0).getProperty("GDRIVE_USER_ID_KEY"));
        com.alrinex.fileexplorer.ui.serverlist.ServerListFragment servers =
                (com.alrinex.fileexplorer.ui.serverlist.ServerListFragment) MainScreenTest.shown(activity);
        // The new connection is listed by its account name.
        assertTrue(texts(servers.recyclerView).contains("me@example.org"));
        // A refused authorization (request 1002) says so and saves nothing.
        activity.onActivityResult(1002, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("Failed to authorize Google Drive account",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Still one connection after the refusal.
        assertEquals(1, new ServerDetailsDialog(activity).getAll().size());
        controller.pause().stop().destroy();
    }

    /** B6: a favorite flagged for quick access is listed above the connections, opens, and its menu opens it beside. */
    @Test
    public void aQuickAccessFavoriteIsListedAndOpens() throws Exception {
        MainScreenTest.allowStorage();
        Start.startProviders();
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Projects");
        folder.mkdirs();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The internal-storage connection is loaded by its stored id to own the favorite.
        ServerInfo local = new ServerDetailsDialog(context).load("Local~InternalStorage");
        unnamed.FavoritesDao favorites = new unnamed.FavoritesDao(context);
        // The path ends with a slash; the shared intent and the opened folder below are expected
        // to keep it.
        favorites.addFavorite(com.alrinex.fileexplorer.Metadata.fromPath(folder.getPath() + "/", true), local);
        // The stored flag that marks it for quick access.
        try (android.database.sqlite.SQLiteDatabase db = new unnamed.SqliteHelper(context).getWritableDatabase()) {
            android.content.ContentValues flag = new android.content.ContentValues();
            // The favorite's id is taken from the first favorite, the only one added.
            flag.put("favorite_id", favorites.getFavorites(unnamed.LibraryTab.Favorites).get(0).id);
            flag.put("prop_key", "QuickAccess");
            flag.put("prop_value", "true");
            db.insert("favorites_props", null, flag);
        }
        org.robolectric.android.controller.ActivityController<MainActivity> controller = connectionsTab();
        MainActivity activity = controller.get();
        com.alrinex.fileexplorer.ui.serverlist.ServerListFragment servers =
                (com.alrinex.fileexplorer.ui.serverlist.ServerListFragment) MainScreenTest.shown(activity);
        android.view.View row = MainScreenTest.row(servers.recyclerView, "Projects");
        // A long click opens the row's popup; its listener is then called directly with the
        // multi-window item.
        row.performLongClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(
                menu.getMenu().findItem(com.alrinex.apps.fileexplorerfree.R.id.quickaccess_context_menu_multi_window));
        // Opening beside starts an activity with the SHOW_FOLDER action and the favorite's path in
        // an extra.
        Intent beside = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alrinex.fileexplorer.SHOW_FOLDER", beside.getAction());
        assertEquals(folder.getPath() + "/", beside.getStringExtra("INTENT_EXTRA_PATH"));
        // A plain click instead opens the folder in the file list inside this activity.
        row.performClick();
        MainScreenTest.idle();
        assertEquals(folder.getPath() + "/", ((unnamed.FileListFragment) MainScreenTest.shown(activity)).currentFolder.getPath());
        controller.pause().stop().destroy();
    }

    /** B8: signed out the toolbar shows the login icon; an avatar update broadcast shows the account's picture. */
    @Test
    public void anAvatarUpdateShowsTheAccountPictureInTheToolbar() throws Exception {
        Start.startProviders();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = connectionsTab();
        MainActivity activity = controller.get();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(com.alrinex.apps.fileexplorerfree.R.id.serverlist_topbar);
        // Signed out, the navigation icon is built from the login drawable resource.
        assertEquals(com.alrinex.apps.fileexplorerfree.R.drawable.ic_login, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        // What the account service leaves: the picture under the account's name, then the broadcast.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(activity.getFilesDir(), "ann.png"))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The stored name is the picture's file name without its extension.
        unnamed.PreferencesUtils.putString(activity, "Avatar Name", "ann");
        // setPackage limits the broadcast to this app's own receivers.
        activity.sendBroadcast(new Intent("com.alrinex.owlfiles.action.AVATAR_UPDATED").setPackage(activity.getPackageName()));
        MainScreenTest.idle();
        // Robolectric reports -1 for a drawable not made from a resource, so the icon is now the
        // loaded picture.
        assertEquals(-1, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        controller.pause().stop().destroy();
    }

    /** The app started, on its Connections tab. */
    static org.robolectric.android.controller.ActivityController<MainActivity> connectionsTab() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) controller.get()
                .findViewById(com.alrinex.apps.fileexplorerfree.R.id.main_bottom_nav_view))
                .setSelectedItemId(com.alrinex.apps.fileexplorerfree.R.id.menu_nav_connections);
        MainScreenTest.idle();
        return controller;
    }

    /**
     * A bare FTP connection whose id and display name are both the given name and whose host is
     * that name plus ".lan".
     */
    private static ServerInfo ftp(String name) {
        ServerInfo server = new ServerInfo();
        server.id = name;
        server.displayName = name;
        server.protocolType = ProtocolType.ProtocolTypeFTP;
        server.setProperty("HOST", name + ".lan");
        return server;
    }

    @Test
    public void draggingAConnectionSavesTheNewOrder() throws Exception {
        Start.startProviders();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ServerDetailsDialog store = new ServerDetailsDialog(context);
        store.save(ftp("first"));
        store.save(ftp("second"));
        org.robolectric.android.controller.ActivityController<MainActivity> controller = connectionsTab();
        com.alrinex.fileexplorer.ui.serverlist.ServerListFragment servers =
                (com.alrinex.fileexplorer.ui.serverlist.ServerListFragment) controller.get().getSupportFragmentManager()
                        .findFragmentById(com.alrinex.apps.fileexplorerfree.R.id.main_container);
        androidx.recyclerview.widget.RecyclerView list = servers.recyclerView;
        // Adapter positions are found by matching each visible row's text; either stays -1 if its
        // row is not on screen.
        int first = -1;
        int second = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = String.valueOf(texts(list.getChildAt(i)));
            if (text.contains("first")) {
                first = list.getChildAdapterPosition(list.getChildAt(i));
            } else if (text.contains("second")) {
                second = list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(first);
        // The drag runs as start, one move and finish, the same calls a touch drag makes on the
        // adapter; the order is then read back from the store.
        servers.adapter.onDragStarted(dragged);
        servers.adapter.onItemMoved(first, second);
        servers.adapter.onDragFinished(dragged);

        List<ServerInfo> saved = store.getAll();
        List<String> names = new java.util.ArrayList<>();
        for (ServerInfo server : saved) {
            names.add(server.displayName);
        }
        // Only checks that "second" is directly followed by "first", so other stored connections
        // may come before them; subList throws if "second" is the last entry.
        assertEquals(List.of("second", "first"), names.subList(names.indexOf("second"), names.indexOf("second") + 2));
        controller.pause().stop().destroy();
    }

    /**
     * A TextView gives its own text; a ViewGroup gives all its descendants' text, each followed by
     * a space, found depth-first; any other view gives an empty string.
     */
    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return all.toString();
    }

    @Test
    public void theFormRefusesAnEmptyHostAndTheMenuSharesEditsAndDeletes() throws Exception {
        Start.startProviders();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = connectionsTab();
        MainActivity activity = controller.get();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(com.alrinex.apps.fileexplorerfree.R.id.serverlist_topbar);
        // The add item offers a list of protocols; item 1 leads to an FTP form, as the saved
        // protocol below shows.
        toolbar.getMenu().performIdentifierAction(com.alrinex.apps.fileexplorerfree.R.id.serverlist_add_connection, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.ConnectionSettingsDialog form = (unnamed.ConnectionSettingsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("ConnectionSettingsDialog");
        // The save control, looked up by the same id for each save in this test.
        android.view.View save = form.requireView().findViewById(np.NPFog.d(2099956175));
        // With the host empty, saving shows the host-required message and stores nothing.
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(com.alrinex.apps.fileexplorerfree.R.string.conn_settings_host_required),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, new ServerDetailsDialog(activity).getAll().size());

        ((android.widget.EditText) form.requireView().findViewById(com.alrinex.apps.fileexplorerfree.R.id.conn_settings_host_name)).setText("nas.lan");
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ServerInfo> saved = new ServerDetailsDialog(activity).getAll();
        assertEquals(1, saved.size());
        assertEquals(ProtocolType.ProtocolTypeFTP, saved.get(0).protocolType);

        // Share in the connection's menu sends its protocol and address as text.
        com.alrinex.fileexplorer.ui.serverlist.ServerListFragment servers =
                (com.alrinex.fileexplorer.ui.serverlist.ServerListFragment) activity.getSupportFragmentManager()
                        .findFragmentById(com.alrinex.apps.fileexplorerfree.R.id.main_container);
        // The menu is opened directly for the saved connection rather than through a row click.
        com.alrinex.fileexplorer.ui.serverlist.ServerListFragment.showConnectionMenu(servers, servers.recyclerView, saved.get(0));
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(
                menu.getMenu().findItem(com.alrinex.apps.fileexplorerfree.R.id.connection_context_menu_share_connection));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is wrapped in a chooser, under EXTRA_INTENT; its text is the protocol
        // and the host joined by a space.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("FTP nas.lan", shared.getStringExtra(Intent.EXTRA_TEXT));

        // Edit opens the form with the saved fields; a new name is saved on the same connection.
        com.alrinex.fileexplorer.ui.serverlist.ServerListFragment.showConnectionMenu(servers, servers.recyclerView, saved.get(0));
        menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(
                menu.getMenu().findItem(com.alrinex.apps.fileexplorerfree.R.id.connection_context_menu_edit));
        shadowOf(Looper.getMainLooper()).idle();
        // The edit form is shown under the same tag as the add form and is filled from the saved
        // fields.
        android.view.View edit = activity.getSupportFragmentManager().findFragmentByTag("ConnectionSettingsDialog").requireView();
        android.widget.EditText host = edit.findViewById(com.alrinex.apps.fileexplorerfree.R.id.conn_settings_host_name);
        assertEquals("nas.lan", host.getText().toString());
        ((android.widget.EditText) edit.findViewById(np.NPFog.d(2099956154))).setText("Attic NAS");
        edit.findViewById(np.NPFog.d(2099956175)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        saved = new ServerDetailsDialog(activity).getAll();
        // Still one connection, so the edit updated the existing one instead of adding another.
        assertEquals(1, saved.size());
        assertEquals("Attic NAS", saved.get(0).displayName);
        assertTrue(texts(servers.recyclerView).contains("Attic NAS"));

        // Delete removes it from the store; with no connections left the list gives way to its footer.
        com.alrinex.fileexplorer.ui.serverlist.ServerListFragment.showConnectionMenu(servers, servers.recyclerView, saved.get(0));
        menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(
                menu.getMenu().findItem(com.alrinex.apps.fileexplorerfree.R.id.connection_context_menu_delete));
        MainScreenTest.idle();
        assertEquals(0, new ServerDetailsDialog(activity).getAll().size());
        // Both the store and the adapter are empty, and the footer is shown in their place.
        assertEquals(0, servers.adapter.getItemCount());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(com.alrinex.apps.fileexplorerfree.R.id.serverlist_footer).getVisibility());

        // An SMB connection through the same form, listed again.
        toolbar.getMenu().performIdentifierAction(com.alrinex.apps.fileexplorerfree.R.id.serverlist_add_connection, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the same protocol list leads to an SMB form.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View smb = activity.getSupportFragmentManager().findFragmentByTag("ConnectionSettingsDialog").requireView();
        ((android.widget.EditText) smb.findViewById(com.alrinex.apps.fileexplorerfree.R.id.conn_settings_host_name)).setText("files.lan");
        smb.findViewById(np.NPFog.d(2099956175)).performClick();
        MainScreenTest.idle();
        saved = new ServerDetailsDialog(activity).getAll();
        // The FTP connection was deleted, so the first stored connection is the new SMB one.
        assertEquals(ProtocolType.ProtocolTypeSamba, saved.get(0).protocolType);
        assertEquals("files.lan", saved.get(0).getProperty("HOST"));
        assertTrue(texts(servers.recyclerView).contains("files.lan"));
        controller.pause().stop().destroy();
    }
}
