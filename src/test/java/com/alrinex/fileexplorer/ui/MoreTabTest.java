/*
 * Drives the More tab of the main activity under Robolectric and checks what each toolbox entry
 * opens, that the FTP and HTTP servers really serve files and stop, and that settings survive a
 * restart. setUp prepares storage and starts the providers before any activity is built. moreTab()
 * builds a fresh MainActivity, switches the bottom bar to More and records its controller in
 * started, so tearDown can destroy every activity a test left alive. The server test talks to the
 * running servers over real loopback sockets with Commons Net and HttpURLConnection.
 */
package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import unnamed.FileListFragment;
import unnamed.FtpSettingsDialog;
import unnamed.PreferencesUtils;

/** The More tab: each toolbox item opens its screen; the built-in FTP and HTTP servers; the app settings. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /**
     * Every activity built by moreTab() in this test, in build order; tearDown walks it, so a test
     * may build several, as the restart test does.
     */
    private final java.util.List<ActivityController<MainActivity>> started = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MainScreenTest.allowStorage();
        Start.startProviders();
    }

    @After
    public void tearDown() {
        // A test may already have destroyed an activity, and destroying it a second time through
        // its controller would fail, so each one is checked first.
        for (ActivityController<MainActivity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        MainScreenTest.idle();
    }

    /**
     * setup() takes the activity through create, start and resume before the tab is switched, so
     * the toolbox views exist once this returns.
     */
    private MainActivity moreTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        started.add(controller);
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_nav_view)).setSelectedItemId(R.id.menu_nav_more);
        MainScreenTest.idle();
        return activity;
    }

    /**
     * Searches only the fragments added directly to the activity's support fragment manager and
     * returns the first that is an instance of type, or null if none is; fragments nested inside
     * other fragments are not seen.
     */
    private static <T extends Fragment> T dialog(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Binding port 0 lets the system pick an unused port; the socket closes when the try block
     * ends, so the number it returns is free for the server under test to bind.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void eachItemOpensItsScreen() {
        MainActivity activity = moreTab();
        activity.findViewById(R.id.toolbox_settings).performClick();
        MainScreenTest.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment"));
        activity.findViewById(R.id.toolbox_transfers).performClick();
        MainScreenTest.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FileTransferFragment"));
        activity.findViewById(R.id.toolbox_servers).performClick();
        MainScreenTest.idle();
        // The servers item opens the server settings dialog as a fragment rather than a screen of
        // its own.
        assertNotNull(dialog(activity, FtpSettingsDialog.class));

        // Nothing has played yet: there is no playlist to play.
        activity.findViewById(R.id.toolbox_music).performClick();
        MainScreenTest.idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contentEquals(activity.getText(R.string.no_playlist_message)));

        activity.findViewById(R.id.toolbox_photo_backup).performClick();
        MainScreenTest.idle();
        // Photo backup opens a popup menu rather than a screen; finding its run entry shows the
        // menu that was shown is the backup one.
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.toolbox_backup_run));

        activity.findViewById(R.id.toolbox_help).performClick();
        // Help needs no idle: the started intent is recorded by the shadow as soon as the click
        // handler runs.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().endsWith("/owlfiles/help/android/index.html"));

        activity.findViewById(R.id.toolbox_synced).performClick();
        MainScreenTest.idle();
        // The synced item shows a file list whose current folder is the virtual sync path rather
        // than a real directory.
        assertEquals("FILE_SYNC_VIRTUAL_PATH", ((FileListFragment) MainScreenTest.shown(activity)).currentFolder.path);
    }

    @Test
    public void theServersServeTheHomeFolderWithTheirLoginUntilStopped() throws Exception {
        File home = Environment.getExternalStorageDirectory();
        // Written before the dialog opens, so the file is already in the home folder that the
        // dialog shows and the servers serve.
        Files.write(new File(home, "served.txt").toPath(), "served text".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = moreTab();
        activity.findViewById(R.id.toolbox_servers).performClick();
        MainScreenTest.idle();
        FtpSettingsDialog settings = dialog(activity, FtpSettingsDialog.class);
        assertEquals(home.getPath(), settings.homePathView.getText().toString());
        int ftpPort = freePort();
        int httpPort = freePort();
        settings.usernameField.setText("guest");
        settings.passwordField.setText("s3cret");
        settings.ftpPortField.setText(String.valueOf(ftpPort));
        // 70000 is above 65535, the largest TCP port, so this first attempt must be refused with
        // the range message instead of starting either server.
        settings.httpPortField.setText("70000");
        settings.toggleButton.performClick();
        MainScreenTest.idle();
        // A port out of range starts nothing.
        assertEquals("The port must be a number from 1 to 65535.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settings.httpPortField.setText(String.valueOf(httpPort));
        settings.toggleButton.performClick();
        MainScreenTest.idle();
        assertEquals(View.VISIBLE, settings.requireView().findViewById(R.id.binserv_address_view).getVisibility());
        // The address view ends with the FTP port chosen here, e.g. a port of 40123 gives an
        // address ending in ":40123".
        assertTrue(settings.ftpAddressView.getText().toString().endsWith(":" + ftpPort));

        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", ftpPort);
        // A wrong password must fail before the right one succeeds on the same connection, so the
        // check is on the password and not just the username.
        assertFalse(ftp.login("guest", "wrong"));
        assertTrue(ftp.login("guest", "s3cret"));
        // Passive mode makes the client open the data connection itself, which works on loopback
        // without the server connecting back.
        ftp.enterLocalPassiveMode();
        assertTrue(java.util.Arrays.asList(ftp.listNames()).contains("served.txt"));
        ByteArrayOutputStream download = new ByteArrayOutputStream();
        assertTrue(ftp.retrieveFile("served.txt", download));
        assertEquals("served text", download.toString("UTF-8"));
        ftp.disconnect();

        URL url = new URL("http://127.0.0.1:" + httpPort + "/served.txt");
        // Without credentials the HTTP server must answer 401 instead of the file.
        assertEquals(401, ((HttpURLConnection) url.openConnection()).getResponseCode());
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        // Basic authentication sends "user:password" in Base64, here built from the same guest and
        // s3cret entered in the form.
        http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("guest:s3cret".getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = http.getInputStream()) {
            assertEquals("served text", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // The same toggle stops both servers; the address view is hidden again once they are down.
        settings.toggleButton.performClick();
        MainScreenTest.idle();
        assertEquals(View.GONE, settings.requireView().findViewById(R.id.binserv_address_view).getVisibility());
        // A refused connection is the expected result, so the empty catch is the passing path and
        // reaching the AssertionError means a server is still listening.
        try {
            new FTPClient().connect("127.0.0.1", ftpPort);
            throw new AssertionError("the FTP server still runs");
        } catch (java.net.ConnectException stopped) {
        }

        // The form comes back as it was saved, the password too.
        settings.dismiss();
        // Reopening the dialog builds a new fragment, so the fields it shows come from what was
        // saved, not from the dismissed dialog's views.
        activity.findViewById(R.id.toolbox_servers).performClick();
        MainScreenTest.idle();
        FtpSettingsDialog again = dialog(activity, FtpSettingsDialog.class);
        assertEquals("guest", again.usernameField.getText().toString());
        assertEquals("s3cret", again.passwordField.getText().toString());
        // The HTTP port is read back from the stored preference rather than a field, checking it
        // was saved as the valid value from the second attempt and not 70000.
        assertEquals(String.valueOf(httpPort), PreferencesUtils.getString(activity, "BSERV_HTTP_PORT_KEY"));
    }

    @Test
    public void aSettingChangedStaysAfterARestartAndTakesEffect() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A hidden folder is listed only when the Show hidden files setting is on, which makes the
        // setting's effect visible after the restart.
        new File(root, ".hidden").mkdirs();
        MainActivity activity = moreTab();
        activity.findViewById(R.id.toolbox_settings).performClick();
        MainScreenTest.idle();
        Fragment settings = activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        View showHidden = WebDavConnectionTest.withText(settings.requireView(), "Show hidden files");
        // The text view found is nested inside the preference row; climbing to the direct child of
        // the RecyclerView reaches the row view, which is the one that takes the click.
        while (!(showHidden.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            showHidden = (View) showHidden.getParent();
        }
        showHidden.performClick();
        settings.requireView().findViewById(R.id.settings_filemanager_open).performClick();
        MainScreenTest.idle();
        // The file manager settings: clearing the cache empties the cache folder once confirmed.
        Fragment fileManager = activity.getSupportFragmentManager().findFragmentByTag("FileManagerSettingsFragment");
        // The file is written after the settings screen opened, so it exists only because of this
        // test and its absence afterwards shows the cache was cleared.
        File cached = new File(unnamed.AppPaths.getCacheFolder(activity, false), "cached.txt");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        View clear = WebDavConnectionTest.withText(fileManager.requireView(), "Clear cache");
        while (!(clear.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            clear = (View) clear.getParent();
        }
        clear.performClick();
        // Clearing asks for confirmation first; the positive button of that latest dialog carries
        // it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        assertFalse(cached.exists());

        // After a restart the setting holds, and Main storage lists the hidden folder.
        activity = moreTab();
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_nav_view)).setSelectedItemId(R.id.menu_nav_myfiles);
        MainScreenTest.idle();
        // Main storage is the root of external storage, where the hidden folder was made.
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), "Main storage").performClick();
        MainScreenTest.idle();
        assertNotNull(MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), ".hidden"));
    }
}
