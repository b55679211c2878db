/*
 * The file syncs kept in file_sync_info: lists them with their servers and folders, saves a new or
 * changed sync, and records each change of a sync's status.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

/**
 * Every method opens its own database through SqliteHelper and closes it before returning, so no
 * connection is held between calls.
 */
public final class StatusNotifier {
    public final Context context;

    public StatusNotifier(Context context) {
        this.context = context;
    }

    /**
     * Builds one PreviewInfo per stored sync, in the order the query returns them, with both
     * servers loaded through ServerDetailsDialog; a sync whose local or remote server cannot be
     * loaded is left out of the list.
     */
    public ArrayList<PreviewInfo> getSyncItems() {
        ArrayList<PreviewInfo> items = new ArrayList<>();
        ServerDetailsDialog servers = new ServerDetailsDialog(context);
        SQLiteDatabase db = new SqliteHelper(context).getReadableDatabase();
        try (Cursor cursor = db.query("file_sync_info", new String[]{"sync_id", "sync_status", "local_server_uuid",
                "local_path", "remote_server_uuid", "remote_path", "remote_name", "sync_direction", "keep_deleted_files", "created_at"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                PreviewInfo item = new PreviewInfo();
                item.syncId = cursor.getString(0);
                // Status and direction were stored with name() by save, so valueOf maps them back;
                // an unknown stored name throws IllegalArgumentException and ends the whole
                // listing.
                item.status = SyncStatus.valueOf(cursor.getString(1));
                item.localServer = servers.load(cursor.getString(2));
                item.localFolder = Metadata.fromPath(cursor.getString(3), true);
                item.remoteServer = servers.load(cursor.getString(4));
                item.remoteFolder = Metadata.fromPath(cursor.getString(5), true);
                // The remote folder's name comes from remote_name rather than from its path, as
                // save stores it.
                item.remoteFolder.setName(cursor.getString(6));
                item.direction = SyncDirection.valueOf(cursor.getString(7));
                // keep_deleted_files is stored as 1 or 0 and created_at as epoch milliseconds,
                // both matching what save writes.
                item.keepDeletedFiles = cursor.getInt(8) != 0;
                item.createdAt = new java.util.Date(cursor.getLong(9));
                if (item.localServer == null || item.remoteServer == null) {
                    continue;
                }
                // Both folders carry their own server's id and protocol, so later calls on them
                // know which server each belongs to.
                item.localFolder.serverId = item.localServer.id;
                item.localFolder.protocolType = item.localServer.protocolType;
                item.remoteFolder.serverId = item.remoteServer.id;
                item.remoteFolder.protocolType = item.remoteServer.protocolType;
                // The local folder is cloned only after its server fields are set above.
                item.metadata = item.localFolder.clone();
                items.add(item);
            }
        } finally {
            db.close();
        }
        return items;
    }

    /** Stores a sync's status, on the sync itself and in its row. */
    public void notifyStatus(SyncStatus status, PreviewInfo item) {
        // The sync object changes before the row does, so it holds the new status even if the
        // write throws.
        item.status = status;
        ContentValues values = new ContentValues();
        values.put("sync_status", status.name());
        SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase();
        try {
            db.update("file_sync_info", values, "sync_id=?", new String[]{item.syncId});
        } finally {
            db.close();
        }
    }

    /** Stores a new sync (giving it an id) or the changed settings of one. */
    public void save(PreviewInfo item) {
        // A sync without an id is new: it gets a random UUID here, kept on the item so later calls
        // reach the same row.
        if (item.syncId == null) {
            item.syncId = java.util.UUID.randomUUID().toString();
        }
        ContentValues values = new ContentValues();
        values.put("sync_id", item.syncId);
        // status, both servers, both folders, direction and createdAt must all be set; a null one
        // throws NullPointerException before the database is opened.
        values.put("sync_status", item.status.name());
        values.put("local_server_uuid", item.localServer.id);
        values.put("local_path", item.localFolder.getPath());
        values.put("remote_server_uuid", item.remoteServer.id);
        values.put("remote_path", item.remoteFolder.getPath());
        values.put("remote_name", item.remoteFolder.getName());
        values.put("sync_direction", item.direction.name());
        values.put("keep_deleted_files", item.keepDeletedFiles ? 1 : 0);
        values.put("created_at", item.createdAt.getTime());
        SQLiteDatabase db = new SqliteHelper(context).getWritableDatabase();
        try {
            // With CONFLICT_REPLACE a row clashing on a unique column is replaced whole, which is
            // why every column is written above.
            db.insertWithOnConflict("file_sync_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }
}
