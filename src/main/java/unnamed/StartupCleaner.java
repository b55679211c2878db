package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Start-up fix on the TV screen, as the main screen does it: backups and syncs still marked as
 * running were interrupted, so they are marked as failed.
 */
public final class StartupCleaner implements Runnable {
    public final Context context;

    public StartupCleaner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase();
        try {
            ContentValues backup = new ContentValues();
            backup.put("backup_status", BackupStatus.Failure.name());
            db.update("file_backup_info", backup, "backup_status=?", new String[]{BackupStatus.Running.name()});
            ContentValues sync = new ContentValues();
            sync.put("sync_status", SyncStatus.Failure.name());
            db.update("file_sync_info", sync, "sync_status=?", new String[]{SyncStatus.Running.name()});
        } catch (Exception ex) {
            Log.e("[Explorer]", ex.getMessage(), ex);
        } finally {
            db.close();
        }
    }
}
