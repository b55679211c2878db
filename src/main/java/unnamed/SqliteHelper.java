/*
 * Creates the app's SQLite schema on first open. It holds server records with key-value
 * properties, favorites with their properties, backup jobs with properties and per-file records,
 * sync jobs, and two file index tables of the same shape. Property tables link to their parent by
 * id or uuid, one row per key.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: servers, favorites and recents, camera-roll backups and file syncs;
 * a file sync's indexes of what was synced last time.
 */
public final class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context) {
        // Opens fileexplorer.db at version 1 with the default cursor factory; onCreate runs only
        // when that database has no tables yet.
        super(context, "fileexplorer.db", null, 1);
    }

    /** Another database with the same tables, such as a file sync's own index. */
    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name chooses the database file, and a null name gives an in-memory database, as
        // SQLiteOpenHelper defines it.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE server_info (server_uuid TEXT PRIMARY KEY, protocol_type TEXT, display_name TEXT)");
        // One row per property, linked to server_info only by server_uuid; no uniqueness is
        // declared on the key.
        db.execSQL("CREATE TABLE server_props (server_uuid TEXT, key TEXT, value TEXT)");
        // AUTOINCREMENT ids are never reused after a delete, so favorites_props rows keyed by
        // favorite_id cannot attach to a later favorite.
        db.execSQL("CREATE TABLE favorites_3 (id INTEGER PRIMARY KEY AUTOINCREMENT, server_uuid TEXT, protocol_type TEXT,"
                + " path TEXT, name TEXT, is_dir INTEGER, size INTEGER, timestamp INTEGER, parent_path TEXT, sort INTEGER,"
                + " file_opened_time INTEGER, type TEXT)");
        db.execSQL("CREATE TABLE favorites_props (favorite_id INTEGER, prop_key TEXT, prop_value TEXT)");
        db.execSQL("CREATE TABLE file_backup_info (id INTEGER PRIMARY KEY AUTOINCREMENT, server_uuid TEXT,"
                + " local_folder_path TEXT, local_folder_name TEXT, remote_folder_path TEXT, remote_folder_name TEXT,"
                + " enable_auto_backup INTEGER, backup_status TEXT, uploading_file_name TEXT)");
        db.execSQL("CREATE TABLE file_backup_info_props (file_backup_info_id INTEGER, key TEXT, value TEXT)");
        // One row per backed-up file, tied to its job by backup_info_id, holding the remote size
        // and timestamp it recorded.
        db.execSQL("CREATE TABLE file_backup_data (backup_info_id INTEGER, local_path TEXT, remote_relative_path TEXT,"
                + " remote_size INTEGER, remote_timestamp INTEGER)");
        db.execSQL("CREATE TABLE file_sync_info (sync_id TEXT PRIMARY KEY, sync_status TEXT, local_server_uuid TEXT,"
                + " local_path TEXT, remote_server_uuid TEXT, remote_path TEXT, remote_name TEXT, sync_direction TEXT,"
                + " keep_deleted_files INTEGER, created_at INTEGER)");
        // Both index tables are keyed by path, so each path appears at most once per table.
        db.execSQL("CREATE TABLE local_index (path TEXT PRIMARY KEY, pair_path TEXT, name TEXT, is_dir INTEGER,"
                + " size INTEGER, modified INTEGER)");
        db.execSQL("CREATE TABLE remote_index (path TEXT PRIMARY KEY, pair_path TEXT, name TEXT, is_dir INTEGER,"
                + " size INTEGER, modified INTEGER)");
    }

    /**
     * With nothing done here, opening with a higher version number keeps the existing tables as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
