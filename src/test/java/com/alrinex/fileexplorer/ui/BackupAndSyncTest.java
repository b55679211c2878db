/*
 * Drives the main activity under Robolectric to check camera-roll backup and two-way folder sync
 * against a WebDAV connection, reading every upload straight from the local directory that the
 * server folder "backup" maps onto. setUp empties the server root, writes three small photos into
 * DCIM/Camera, saves a WebDAV connection shown as "DAV", and only then builds the activity, so the
 * connection is offered in every location picker. Copies finish in the background, so each test
 * waits in bounded loops, idling the main looper or sleeping until task or backup state changes,
 * before it asserts. tearDown destroys the activity after each test.
 */
package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import unnamed.ProtocolType;
import unnamed.ServerDetailsDialog;

/** Camera-roll backup and file sync, run from My Files against the WebDAV server of .ci/webdav.sh. */
@RunWith(RobolectricTestRunner.class)
public class BackupAndSyncTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private File camera;
    /**
     * Local side of the server folder "backup": the tests check results by reading files here
     * rather than through the connection.
     */
    private final File remote = new File(WebDavConnectionTest.ROOT, "backup");

    @Before
    public void setUp() throws Exception {
        // Everything under the root is removed first, so files left by another test cannot change
        // counts such as the three-file check below.
        for (File file : WebDavConnectionTest.ROOT.listFiles()) {
            unnamed.CharClass.deleteRecursively(file);
        }
        remote.mkdirs();
        // Writable by every user, not only the owner.
        remote.setWritable(true, false);
        // Storage access and providers are set up before the activity is built, since the activity
        // lists storage as soon as it starts.
        MainScreenTest.allowStorage();
        Start.startProviders();
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // Each photo holds its own name as bytes, so a copy can be checked by content, e.g.
        // two.jpg must read "two.jpg".
        for (String name : new String[]{"one.jpg", "two.jpg", "three.jpg"}) {
            Files.write(new File(camera, name).toPath(), name.getBytes());
        }
        ServerInfo dav = new ServerInfo();
        dav.id = "dav-1";
        dav.displayName = "DAV";
        dav.protocolType = ProtocolType.ProtocolTypeWebdav;
        dav.setProperty("SERVER_URL", "http://127.0.0.1:18080");
        dav.setProperty("SMB_USER_NAME_KEY", "dav");
        dav.setProperty("SMB_PASSWORD_KEY", "secret");
        // Saved before the activity exists, so the connection is already in the store when its
        // lists are first filled.
        new ServerDetailsDialog(org.robolectric.RuntimeEnvironment.getApplication()).save(dav);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        MainScreenTest.idle();
    }

    @After
    public void tearDown() {
        // Driving the lifecycle to destroyed and then idling lets work posted during shutdown run
        // before the next test starts.
        controller.pause().stop().destroy();
        MainScreenTest.idle();
    }

    /**
     * Context-clicks the "Camera" row of the list now shown and runs the given popup item; the
     * assertion fails if the menu did not handle the id. The camera-roll list must already be on
     * screen.
     */
    private void cameraMenu(int item) {
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), "Camera").performContextClick();
        assertTrue(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
        MainScreenTest.idle();
    }

    /** Enough photos that a backup of them is still running when the test looks. */
    private void burst() throws Exception {
        // 600 files of 20000 bytes each, about 12 MB; with the three set-up photos and four.jpg
        // that makes the 604 in the last test.
        for (int i = 0; i < 600; i++) {
            Files.write(new File(camera, "burst" + i + ".jpg").toPath(), new byte[20000]);
        }
    }

    /** Opens the Camera folder's backup settings through the menu item and sets the server folder as the location. */
    private unnamed.BackupSettingsFragment backUpToTheServer(int item) {
        // The camera-roll entry is opened first so the Camera row exists for cameraMenu.
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), activity.getString(R.string.camera_roll)).performClick();
        MainScreenTest.idle();
        cameraMenu(item);
        // The cast assumes the menu item showed the fragment under this tag; if it did not, the
        // lookup gives null and the next line fails.
        unnamed.BackupSettingsFragment settings = (unnamed.BackupSettingsFragment)
                activity.getSupportFragmentManager().findFragmentByTag("BackupSettingsFragment");
        settings.requireView().findViewById(R.id.backup_settings_location).performClick();
        MainScreenTest.idle();
        MainScreenTest.pick(activity, "DAV", "backup");
        return settings;
    }

    private static void waitForTasks() {
        // At most 30 idle passes while TaskManager still reports running tasks, then one more, so
        // results posted as a task ends are handled; a task that never ends leaves the loop after
        // 30 passes and the assertions fail.
        for (int i = 0; i < 30 && unnamed.TaskManager.getInstance().hasRunningTasks(); i++) {
            MainScreenTest.idle();
        }
        MainScreenTest.idle();
    }

    @Test
    public void aSyncMadeInTheSyncedViewCopiesBothWaysAndARunLeftRunningFailsAtTheNextStart() throws Exception {
        // One file on each side, so only a sync running in both directions can put each file on
        // the other side.
        File local = new File(Environment.getExternalStorageDirectory(), "Notes");
        local.mkdirs();
        Files.write(new File(local, "here.txt").toPath(), "here".getBytes());
        Files.write(new File(remote, "there.txt").toPath(), "there".getBytes());
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.main_bottom_nav_view))
                .setSelectedItemId(R.id.menu_nav_more);
        MainScreenTest.idle();
        // The synced view is reached from the More tab's toolbox.
        activity.findViewById(R.id.toolbox_synced).performClick();
        MainScreenTest.idle();
        unnamed.FileListFragment synced = (unnamed.FileListFragment) MainScreenTest.shown(activity);
        synced.toolbar.getMenu().performIdentifierAction(R.id.folderlist_menu_new_sync_instance, 0);
        MainScreenTest.idle();
        android.view.View form = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("NewSyncFragment")).getDialog().findViewById(R.id.sync_settings_local);
        form.performClick();
        MainScreenTest.idle();
        // The local side is chosen by a label read from resources and then the Notes folder; the
        // remote side by connection name and folder.
        MainScreenTest.pick(activity, activity.getString(np.NPFog.d(2100677325)), "Notes");
        form.getRootView().findViewById(R.id.sync_settings_remote).performClick();
        MainScreenTest.idle();
        MainScreenTest.pick(activity, "DAV", "backup");
        ((android.app.AlertDialog) ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("NewSyncFragment")).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();

        // A new sync is listed by the local folder's name, a dash and the connection's display
        // name.
        android.view.View row = MainScreenTest.row(MainScreenTest.list(synced), "Notes - DAV");
        row.performContextClick();
        assertTrue(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.filesync_context_menu_sync, 0));
        waitForTasks();
        assertEquals("here", new String(Files.readAllBytes(new File(remote, "here.txt").toPath())));
        assertEquals("there", new String(Files.readAllBytes(new File(local, "there.txt").toPath())));

        // Its settings open with what was saved; another direction is stored.
        MainScreenTest.row(MainScreenTest.list(synced), "Notes - DAV").performContextClick();
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.filesync_context_menu_sync_settings, 0);
        MainScreenTest.idle();
        android.app.AlertDialog settings = (android.app.AlertDialog) ((androidx.fragment.app.DialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag("NewSyncFragment")).getDialog();
        // The settings dialog is read back from the store: its local button shows the folder's
        // full path.
        assertEquals(local.getPath(), ((android.widget.Button) settings.findViewById(R.id.sync_settings_local)).getText().toString());
        ((android.widget.RadioButton) settings.findViewById(R.id.sync_settings_to_remote)).setChecked(true);
        settings.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        // Only the direction changed, and it is read from the first stored sync item, the only one
        // made.
        assertEquals(unnamed.SyncDirection.FromLocalToRemote, new unnamed.StatusNotifier(activity).getSyncItems().get(0).direction);

        // "Sync all" runs every sync again: a file made since goes up.
        Files.write(new File(local, "later.txt").toPath(), "later".getBytes());
        synced.toolbar.getMenu().performIdentifierAction(R.id.folderlist_menu_sync_all_instances, 0);
        MainScreenTest.idle();
        waitForTasks();
        assertEquals("later", new String(Files.readAllBytes(new File(remote, "later.txt").toPath())));

        // A run cut off while running is marked failed when the app starts again.
        android.content.ContentValues running = new android.content.ContentValues();
        // The update has no where clause, so every stored sync is marked Running, as a run cut off
        // by the process ending would leave it.
        running.put("sync_status", unnamed.SyncStatus.Running.name());
        try (android.database.sqlite.SQLiteDatabase db = new unnamed.SqliteHelper(activity).getWritableDatabase()) {
            db.update("file_sync_info", running, null, null);
        }
        // A second activity goes through a full start and end; the stored status is then read
        // again through StatusNotifier.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().pause().stop().destroy();
        assertEquals(unnamed.SyncStatus.Failure, new unnamed.StatusNotifier(activity).getSyncItems().get(0).status);
    }

    /** B7: while the automatic backup runs as background work, the Connections toolbar says so. */
    @Test
    public void theConnectionsToolbarShowsTheAutomaticBackupWhileItRuns() throws Exception {
        // The photos are written before backup is set up, so the run is long enough to be seen
        // under way.
        burst();
        unnamed.BackupSettingsFragment settings = backUpToTheServer(R.id.camera_roll_context_menu_backup_settings);
        ((android.widget.CheckBox) settings.requireView().findViewById(R.id.backup_settings_auto)).setChecked(true);
        settings.dismiss();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.main_bottom_nav_view))
                .setSelectedItemId(R.id.menu_nav_connections);
        MainScreenTest.idle();
        // The hour of the periodic work comes round: the work runs now.
        androidx.work.WorkManager.getInstance(activity).enqueueUniqueWork(unnamed.ProgressCallback.workName,
                androidx.work.ExistingWorkPolicy.REPLACE, androidx.work.OneTimeWorkRequest.from(unnamed.BackupSyncWorker.class));
        // Polls at most 100 times, 20 ms apart, about two seconds, idling the main looper each
        // time so status posted from the worker reaches the subtitle; contentEquals compares the
        // CharSequence text directly.
        android.widget.TextView status = activity.findViewById(R.id.serverlist_topbar_subtitle);
        String running = activity.getString(R.string.photo_backup) + " " + activity.getString(R.string.transfer_status_running);
        for (int i = 0; i < 100 && !running.contentEquals(status.getText()); i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(running, status.getText().toString());
        // Stopping the work stops the backup under way.
        androidx.work.WorkManager.getInstance(activity).cancelUniqueWork(unnamed.ProgressCallback.workName);
        // Backups are looked up by the camera folder's Metadata; the wait allows at most 500
        // checks 10 ms apart for the Cancelled status.
        com.alrinex.fileexplorer.Metadata folder = com.alrinex.fileexplorer.Metadata.fromPath(camera.getPath(), true);
        for (int i = 0; i < 500 && new unnamed.TaskHelper(activity, 1).findBackup(folder).status != unnamed.BackupStatus.Cancelled; i++) {
            Thread.sleep(10);
        }
        assertEquals(unnamed.BackupStatus.Cancelled, new unnamed.TaskHelper(activity, 1).findBackup(folder).status);
    }

    @Test
    public void aCameraFolderIsBackedUpToTheServerAndANewPhotoOnTheNextRun() throws Exception {
        // Without settings, "back up" opens them first; the location is picked on the server.
        unnamed.BackupSettingsFragment settings = backUpToTheServer(R.id.camera_roll_context_menu_backup);
        // With the location picked, the start button runs the first backup.
        settings.requireView().findViewById(R.id.backup_settings_start).performClick();
        waitForTasks();
        // Uploads keep the device path DCIM/Camera under the server folder.
        assertEquals("two.jpg", new String(Files.readAllBytes(new File(remote, "DCIM/Camera/two.jpg").toPath())));
        // Exactly the three set-up photos, so nothing else was uploaded.
        assertEquals(3, new File(remote, "DCIM/Camera").list().length);

        Files.write(new File(camera, "four.jpg").toPath(), "four.jpg".getBytes());
        // Settings are stored now, so the same menu item backs up at once without opening them.
        cameraMenu(R.id.camera_roll_context_menu_backup);
        waitForTasks();
        assertEquals("four.jpg", new String(Files.readAllBytes(new File(remote, "DCIM/Camera/four.jpg").toPath())));

        // While a backup runs, the same item stops it: the backup is cancelled before it is done.
        burst();
        cameraMenu(R.id.camera_roll_context_menu_backup);
        unnamed.TaskHelper backups = new unnamed.TaskHelper(activity, 1);
        com.alrinex.fileexplorer.Metadata folder = com.alrinex.fileexplorer.Metadata.fromPath(camera.getPath(), true);
        // The second click must come while the backup is Running; clicked earlier, it would not
        // find a running backup to stop.
        for (int i = 0; i < 500 && backups.findBackup(folder).status != unnamed.BackupStatus.Running; i++) {
            Thread.sleep(10);
        }
        cameraMenu(R.id.camera_roll_context_menu_backup);
        waitForTasks();
        assertEquals(unnamed.BackupStatus.Cancelled, backups.findBackup(folder).status);
        // 604 is every photo (3 + four.jpg + 600); fewer remote files shows the run stopped before
        // it was done.
        assertTrue(new File(remote, "DCIM/Camera").list().length < 604);
    }
}
