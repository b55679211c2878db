/*
 * What a file sync found on the local side last time: each local item with its size and time,
 * and the path of its remote partner. RemoteIndex keeps the same for the remote side.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrinex.fileexplorer.Metadata;

public class LocalIndex {
    public final SqliteHelper helper;
    public final String table;
    /** The columns that hold the local and the remote path. */
    public final String localColumn;
    public final String remoteColumn;

    public LocalIndex(SqliteHelper helper) {
        this(helper, "local_index", "path", "pair_path");
    }

    LocalIndex(SqliteHelper helper, String table, String localColumn, String remoteColumn) {
        this.helper = helper;
        this.table = table;
        this.localColumn = localColumn;
        this.remoteColumn = remoteColumn;
    }

    /** The record of this item. */
    public Metadata findByLocal(Metadata item) {
        return find(localColumn + "=?", item.getPath());
    }

    /** The record paired with this remote item. */
    public Metadata findByRemote(Metadata item) {
        return find(remoteColumn + "=?", item.getPath());
    }

    private Metadata find(String where, String path) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor cursor = db.query(table, new String[]{"path", "name", "is_dir", "size", "modified"}, where,
                new String[]{path}, null, null, null)) {
            if (!cursor.moveToNext()) {
                return null;
            }
            Metadata record = Metadata.fromPath(cursor.getString(0), cursor.getInt(2) != 0);
            record.setName(cursor.getString(1));
            record.size = cursor.getLong(3);
            record.lastModified = cursor.getLong(4);
            return record;
        }
    }

    public void insert(Metadata item, Metadata pair) {
        ContentValues values = values(item);
        values.put("pair_path", pair.getPath());
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(Metadata item, Metadata pair) {
        ContentValues values = values(item);
        values.put("pair_path", pair.getPath());
        helper.getWritableDatabase().update(table, values, "path=?", new String[]{item.getPath()});
    }

    public void remove(Metadata record) {
        helper.getWritableDatabase().delete(table, "path=?", new String[]{record.getPath()});
    }

    ContentValues values(Metadata item) {
        ContentValues values = new ContentValues();
        values.put("path", item.getPath());
        values.put("name", item.getName());
        values.put("is_dir", item.isDirectory ? 1 : 0);
        values.put("size", item.size);
        values.put("modified", item.lastModified);
        return values;
    }
}
