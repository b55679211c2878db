/*
 * The backup store: finds the backup of a local folder, saves a backup's settings or its status,
 * forgets a backup, and finds the record of a file it has uploaded.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrinex.fileexplorer.Metadata;

public final class TaskHelper {
    public final Context context;

    /** kind is 1 for the backup store, the only kind the app makes. */
    public TaskHelper(Context context, int kind) {
        this.context = context;
    }

    /** The backups set to run automatically. */
    public java.util.ArrayList<BackupInfo> getAutoBackups() {
        // The paths are collected and the database closed before findBackup runs, since findBackup
        // opens its own database for each path.
        java.util.ArrayList<String> folders = new java.util.ArrayList<>();
        try (SQLiteDatabase db = new SqliteHelper(context).getReadableDatabase();
             Cursor cursor = db.query("file_backup_info", new String[]{"local_folder_path"},
                     "enable_auto_backup=?", new String[]{"1"}, null, null, null)) {
            while (cursor.moveToNext()) {
                folders.add(cursor.getString(0));
            }
        }
        java.util.ArrayList<BackupInfo> backups = new java.util.ArrayList<>();
        for (String folder : folders) {
            // Each backup costs two more queries here: its row by folder path, then its
            // properties.
            backups.add(findBackup(Metadata.fromPath(folder, true)));
        }
        return backups;
    }

    /** The backup of this local folder, with its servers and properties, or null. */
    public BackupInfo findBackup(Metadata folder) {
        ServerDetailsDialog servers = new ServerDetailsDialog(context);
        try (SQLiteDatabase db = new SqliteHelper(context).getReadableDatabase();
             Cursor cursor = db.query("file_backup_info", new String[]{"id", "server_uuid", "local_folder_path",
                     "local_folder_name", "remote_folder_path", "remote_folder_name", "enable_auto_backup",
                     "backup_status"}, "local_folder_path=?", new String[]{folder.getPath()}, null, null, null)) {
            // When several rows share the path, only the first one the query returns is used.
            if (!cursor.moveToNext()) {
                return null;
            }
            BackupInfo info = new BackupInfo();
            info.id = cursor.getLong(0);
            // The remote server comes from server_uuid, while the local server is always loaded
            // under the fixed id Local~InternalStorage.
            info.serverInfo = servers.load(cursor.getString(1));
            info.localServer = servers.load("Local~InternalStorage");
            info.localFolder = Metadata.fromPath(cursor.getString(2), true);
            // Folder names come from their own columns, replacing whatever fromPath gave.
            info.localFolder.setName(cursor.getString(3));
            info.remoteFolder = Metadata.fromPath(cursor.getString(4), true);
            info.remoteFolder.setName(cursor.getString(5));
            info.autoBackup = cursor.getInt(6) != 0;
            // An unknown stored status name makes valueOf throw IllegalArgumentException.
            info.status = BackupStatus.valueOf(cursor.getString(7));
            // Properties live in a second table keyed by the backup's id; this cursor closes
            // before the outer cursor and the database.
            try (Cursor props = db.query("file_backup_info_props", new String[]{"key", "value"},
                    "file_backup_info_id=?", new String[]{String.valueOf(info.id)}, null, null, null)) {
                while (props.moveToNext()) {
                    // A key stored on two rows keeps the value of the later row read.
                    info.props.put(props.getString(0), props.getString(1));
                }
            }
            return info;
        }
    }

    /** Writes a backup's remote folder, server, automatic flag, status and properties. */
    public void updateBackupInfo(BackupInfo info) {
        ContentValues values = new ContentValues();
        values.put("server_uuid", info.serverInfo.id);
        values.put("remote_folder_path", info.remoteFolder.getPath());
        values.put("remote_folder_name", info.remoteFolder.getName());
        values.put("enable_auto_backup", info.autoBackup ? 1 : 0);
        values.put("backup_status", info.status.name());
        // The same id array serves as the selection argument for both the update and the delete.
        String[] id = {String.valueOf(info.id)};
        try (SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase()) {
            // The local folder and id columns are not written, so the row must already exist;
            // otherwise the update changes nothing.
            db.update("file_backup_info", values, "id=?", id);
            // Properties are replaced as a set: all old rows go, then one row is added per current
            // entry, so a removed key disappears.
            db.delete("file_backup_info_props", "file_backup_info_id=?", id);
            for (java.util.Map.Entry<String, String> prop : info.props.entrySet()) {
                ContentValues row = new ContentValues();
                row.put("file_backup_info_id", info.id);
                row.put("key", prop.getKey());
                row.put("value", prop.getValue());
                db.insert("file_backup_info_props", null, row);
            }
        }
    }

    /** Forgets a backup and the records of what it uploaded; the uploaded files stay. */
    public void removeBackup(BackupInfo info) {
        String[] id = {String.valueOf(info.id)};
        try (SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase()) {
            // The upload records and the properties go before the backup row they refer to.
            db.delete("file_backup_data", "backup_info_id=?", id);
            db.delete("file_backup_info_props", "file_backup_info_id=?", id);
            db.delete("file_backup_info", "id=?", id);
        }
    }

    public void saveStatus(BackupStatus status, BackupInfo info) {
        // The object changes before the row, so it holds the new status even if the write throws.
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
                // null means this backup holds no record of the file.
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
