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
    private final File remote = new File(WebDavConnectionTest.ROOT, "backup");

    @Before
    public void setUp() throws Exception {
        for (File file : WebDavConnectionTest.ROOT.listFiles()) {
            unnamed.CharClass.deleteRecursively(file);
        }
        remote.mkdirs();
        remote.setWritable(true, false);
        MainScreenTest.allowStorage();
        Start.startProviders();
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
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
        new ServerDetailsDialog(org.robolectric.RuntimeEnvironment.getApplication()).save(dav);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        MainScreenTest.idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MainScreenTest.idle();
    }

    private void cameraMenu(int item) {
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), "Camera").performContextClick();
        assertTrue(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
        MainScreenTest.idle();
    }

    private static void waitForTasks() {
        for (int i = 0; i < 30 && unnamed.TaskManager.getInstance().hasRunningTasks(); i++) {
            MainScreenTest.idle();
        }
        MainScreenTest.idle();
    }

    @Test
    public void aCameraFolderIsBackedUpToTheServerAndANewPhotoOnTheNextRun() throws Exception {
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), activity.getString(R.string.camera_roll)).performClick();
        MainScreenTest.idle();
        // Without settings, "back up" opens them first; the location is picked on the server.
        cameraMenu(R.id.camera_roll_context_menu_backup);
        unnamed.BackupSettingsFragment settings = (unnamed.BackupSettingsFragment)
                activity.getSupportFragmentManager().findFragmentByTag("BackupSettingsFragment");
        settings.requireView().findViewById(R.id.backup_settings_location).performClick();
        MainScreenTest.idle();
        unnamed.LocationPickerDialog picker = (unnamed.LocationPickerDialog)
                activity.getSupportFragmentManager().findFragmentByTag("LocationPickerFragment");
        for (String name : new String[]{"DAV", "backup"}) {
            android.widget.ListView list = picker.requireView().findViewById(R.id.location_picker_list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(null, i, i);
                    MainScreenTest.idle();
                    break;
                }
            }
        }
        picker.requireView().findViewById(R.id.location_picker_ok).performClick();
        MainScreenTest.idle();
        settings.requireView().findViewById(R.id.backup_settings_start).performClick();
        waitForTasks();
        assertEquals("two.jpg", new String(Files.readAllBytes(new File(remote, "DCIM/Camera/two.jpg").toPath())));
        assertEquals(3, new File(remote, "DCIM/Camera").list().length);

        Files.write(new File(camera, "four.jpg").toPath(), "four.jpg".getBytes());
        cameraMenu(R.id.camera_roll_context_menu_backup);
        waitForTasks();
        assertEquals("four.jpg", new String(Files.readAllBytes(new File(remote, "DCIM/Camera/four.jpg").toPath())));
    }
}
