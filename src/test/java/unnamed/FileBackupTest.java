/*
 * Tests a folder backup driven by its stored database record. The first test inserts a
 * file_backup_info row linking DCIM/Camera to a Backup folder on the same storage, then runs
 * FileBackupTask twice. The first run copies a.jpg under Backup/DCIM/Camera and marks the record
 * Success, and the second copies only the newly added b.jpg. The second test opens
 * BackupSettingsFragment, answers its location picker through the picker's callback, and checks
 * the stored record and the start button. Every check reads the record back through
 * TaskHelper.findBackup by local folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.alrinex.fileexplorer.Metadata;

import com.alrinex.apps.fileexplorerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** C21: a photo-folder backup stored as the settings screen stores it uploads new files once. */
@RunWith(RobolectricTestRunner.class)
public class FileBackupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aBackupMirrorsTheFolderAndSkipsWhatItHasUploaded() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File camera = new File(storage, "DCIM/Camera");
        File remote = new File(storage, "Backup");
        // Both folders must be created fresh, and because of the && the second mkdirs runs only if
        // the first succeeded.
        assertTrue(camera.mkdirs() && remote.mkdirs());
        Files.write(new File(camera, "a.jpg").toPath(), "a".getBytes());

        ContentValues row = new ContentValues();
        // The destination is the Local~InternalStorage server, so the results can be read straight
        // from the device's storage.
        row.put("server_uuid", "Local~InternalStorage");
        row.put("backup_status", BackupStatus.Initialized.name());
        row.put("local_folder_path", camera.getPath());
        row.put("local_folder_name", "Camera");
        row.put("remote_folder_path", remote.getPath());
        row.put("remote_folder_name", "Backup");
        // Automatic backup is stored as disabled. Both backups in this test are started by calling
        // run() directly.
        row.put("enable_auto_backup", 0);
        // try-with-resources closes the database once the row has been inserted.
        try (SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase()) {
            db.insert("file_backup_info", null, row);
        }

        Metadata folder = Metadata.fromPath(camera.getPath(), true);
        // The record is looked up by its local folder and handed to the task, which runs
        // synchronously in the next line.
        FileBackupTask backup = new FileBackupTask(context, new TaskHelper(context, 1).findBackup(folder));
        backup.run();
        // The task's error message serves as the assertion message, so a failed backup reports its
        // cause.
        assertEquals(backup.getErrorMessage(), TransferState.Finished, backup.getState());
        // The local path below storage is kept under the destination: Backup plus
        // DCIM/Camera/a.jpg.
        assertEquals("a", new String(Files.readAllBytes(new File(remote, "DCIM/Camera/a.jpg").toPath())));
        assertEquals(BackupStatus.Success, new TaskHelper(context, 1).findBackup(folder).status);

        Files.write(new File(camera, "b.jpg").toPath(), "b".getBytes());
        // The record is read again, so the second task starts from the state the first run left.
        FileBackupTask again = new FileBackupTask(context, new TaskHelper(context, 1).findBackup(folder));
        again.run();
        // Two files are now in Camera, but a.jpg was already uploaded, so the progress counts one.
        assertEquals("only the new file is uploaded", 1, again.getProgress().fileCount);
        assertTrue(new File(remote, "DCIM/Camera/b.jpg").exists());
    }

    @Test
    public void theSettingsStoreThePickedLocationAndOfferTheBackup() {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs());
        Metadata folder = Metadata.fromPath(camera.getPath(), true);
        folder.setName("Camera");
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        BackupSettingsFragment settings = new BackupSettingsFragment(folder);
        settings.show(activity.getSupportFragmentManager(), "BackupSettingsFragment");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View view = settings.requireView();
        // The start button is hidden while no backup location has been chosen.
        assertEquals(android.view.View.GONE, view.findViewById(R.id.backup_settings_start).getVisibility());

        view.findViewById(R.id.backup_settings_location).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        LocationPickerDialog picker = (LocationPickerDialog)
                activity.getSupportFragmentManager().findFragmentByTag("LocationPickerFragment");
        com.alrinex.fileexplorer.ServerInfo storage = new ServerDetailsDialog(context).load("Local~InternalStorage");
        // The picker's callback is called directly with Backup on local storage, instead of
        // browsing to it.
        picker.callback.onMetadataLoaded(Metadata.fromPath(Environment.getExternalStorageDirectory() + "/Backup", true), storage);

        BackupInfo stored = new TaskHelper(context, 1).findBackup(folder);
        assertEquals(Environment.getExternalStorageDirectory() + "/Backup", stored.remoteFolder.getPath());
        // Once the location is stored, the start button is shown.
        assertEquals(android.view.View.VISIBLE, view.findViewById(R.id.backup_settings_start).getVisibility());
    }
}
