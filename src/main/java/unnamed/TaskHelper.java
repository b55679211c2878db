/*
 * The backup store: saves a backup's status and finds the record of a file it has uploaded.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class TaskHelper {
    public final Context context;

    /** kind is 1 for the backup store, the only kind the app makes. */
    public TaskHelper(Context context, int kind) {
        this.context = context;
    }

    public void saveStatus(BackupStatus status, BackupInfo info) {
        info.status = status;
        ContentValues values = new ContentValues();
        values.put("backup_status", status.name());
        try (SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase()) {
            db.update("file_backup_info", values, "id=?", new String[]{String.valueOf(info.id)});
        }
    }

    /** The record of the local file at path uploaded by the backup with this id, or null. */
    public BackupRecord findRecord(String path, long backupId) {
        try (SQLiteDatabase db = new SqliteHelper(context).getReadableDatabase();
             Cursor cursor = db.query("file_backup_data", new String[]{"backup_info_id", "local_path",
                     "remote_relative_path", "remote_size", "remote_timestamp"}, "local_path=? AND backup_info_id=?",
                     new String[]{path, String.valueOf(backupId)}, null, null, null)) {
            if (!cursor.moveToNext()) {
                return null;
            }
            BackupRecord record = new BackupRecord();
            record.backupInfoId = cursor.getLong(0);
            record.localPath = cursor.getString(1);
            record.remoteRelativePath = cursor.getString(2);
            record.remoteSize = cursor.getLong(3);
            record.remoteTimestamp = cursor.getLong(4);
            return record;
        }
    }
}
