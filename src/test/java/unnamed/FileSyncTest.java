package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** C22: a file sync between two folders, stored in file_sync_info, keeps its index between runs. */
@RunWith(RobolectricTestRunner.class)
public class FileSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> names(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private final File local = new File(Environment.getExternalStorageDirectory(), "Local");
    private final File remote = new File(Environment.getExternalStorageDirectory(), "Remote");

    /** Stores a sync of Local with Remote, both on the main storage, and loads it back. */
    private PreviewInfo storeSync(SyncDirection direction, boolean keepDeleted) {
        ServerInfo storage = new ServerDetailsDialog(context).load("Local~InternalStorage");
        ContentValues row = new ContentValues();
        row.put("sync_id", "1");
        row.put("sync_status", SyncStatus.Initialized.name());
        row.put("local_server_uuid", storage.id);
        row.put("local_path", local.getPath() + "/");
        row.put("remote_server_uuid", storage.id);
        row.put("remote_path", remote.getPath() + "/");
        row.put("remote_name", "Remote");
        row.put("sync_direction", direction.name());
        row.put("keep_deleted_files", keepDeleted ? 1 : 0);
        try (android.database.sqlite.SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase()) {
            db.insert("file_sync_info", null, row);
        }
        return new StatusNotifier(context).getSyncItems().get(0);
    }

    @Test
    public void twoWaySyncCopiesBothSidesAndThenCarriesADeletion() throws Exception {
        assertTrue(local.mkdirs() && remote.mkdirs());
        Files.write(new File(local, "a.txt").toPath(), "a".getBytes());
        Files.write(new File(remote, "b.txt").toPath(), "b".getBytes());
        assertTrue(new File(remote, "sub").mkdir());
        Files.write(new File(remote, "sub/c.txt").toPath(), "c".getBytes());
        PreviewInfo sync = storeSync(SyncDirection.TwoWays, false);
        new FileSyncTask(context, sync).runSync();
        assertEquals(SyncStatus.Success, new StatusNotifier(context).getSyncItems().get(0).status);
        assertEquals(Arrays.asList(".sync", "a.txt", "b.txt", "sub"), names(local));
        assertEquals(Arrays.asList("c.txt"), names(new File(local, "sub")));
        assertEquals(Arrays.asList("a.txt", "b.txt", "sub"), names(remote));

        assertTrue(new File(local, "a.txt").delete());
        FileSyncTask again = new FileSyncTask(context, new StatusNotifier(context).getSyncItems().get(0));
        again.runSync();
        assertEquals(TransferState.Finished, again.getState());
        assertEquals(Arrays.asList("b.txt", "sub"), names(remote));
    }

    @Test
    public void aOneWaySyncKeepsTheRemoteSideAndItsDeletedFiles() throws Exception {
        assertTrue(local.mkdirs() && remote.mkdirs());
        Files.write(new File(local, "a.txt").toPath(), "a".getBytes());
        Files.write(new File(remote, "b.txt").toPath(), "b".getBytes());
        new FileSyncTask(context, storeSync(SyncDirection.FromLocalToRemote, true)).runSync();
        assertEquals(Arrays.asList(".sync", "a.txt"), names(local));
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(remote));

        assertTrue(new File(local, "a.txt").delete());
        new FileSyncTask(context, new StatusNotifier(context).getSyncItems().get(0)).runSync();
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(remote));
    }
}
