package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.alrinex.fileexplorer.Metadata;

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
        assertTrue(camera.mkdirs() && remote.mkdirs());
        Files.write(new File(camera, "a.jpg").toPath(), "a".getBytes());

        ContentValues row = new ContentValues();
        row.put("server_uuid", "Local~InternalStorage");
        row.put("backup_status", BackupStatus.Initialized.name());
        row.put("local_folder_path", camera.getPath());
        row.put("local_folder_name", "Camera");
        row.put("remote_folder_path", remote.getPath());
        row.put("remote_folder_name", "Backup");
        row.put("enable_auto_backup", 0);
        try (SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase()) {
            db.insert("file_backup_info", null, row);
        }

        Metadata folder = Metadata.fromPath(camera.getPath(), true);
        FileBackupTask backup = new FileBackupTask(context, new TaskHelper(context, 1).findBackup(folder));
        backup.run();
        assertEquals(backup.getErrorMessage(), TransferState.Finished, backup.getState());
        assertEquals("a", new String(Files.readAllBytes(new File(remote, "DCIM/Camera/a.jpg").toPath())));
        assertEquals(BackupStatus.Success, new TaskHelper(context, 1).findBackup(folder).status);

        Files.write(new File(camera, "b.jpg").toPath(), "b".getBytes());
        FileBackupTask again = new FileBackupTask(context, new TaskHelper(context, 1).findBackup(folder));
        again.run();
        assertEquals("only the new file is uploaded", 1, again.getProgress().fileCount);
        assertTrue(new File(remote, "DCIM/Camera/b.jpg").exists());
    }
}
