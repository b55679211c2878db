/*
 * Stores favorite and recent file entries in SQLite: one row per entry in favorites_3, with
 * key/value extras in favorites_props linked by favorite_id. Each database method opens its own
 * connection, closes it in finally, and logs and swallows exceptions.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This class is responsible for dealing with the data layer for favorites functionality.
 *
 */
public final class FavoritesDao {

	/**
	 * Stores every pair in the entry's property map; only SharedDriveID and PickCode are also
	 * copied onto the metadata. A shared drive id is also copied onto the parent, when there is
	 * one.
	 */
	public static void applyProperty(FileEntry fe, String key, String value) {
		fe.properties.put(key, value);
		Metadata f = fe.metadata;
		if ("SharedDriveID".equals(key)) {
			f.sharedDriveId = value;
			if (f.parent != null) {
				f.parent.sharedDriveId = value;
			}
			return;
		}
		if ("PickCode".equals(key)) {
			f.pickCode = value;
		}
	}

	public final Object contextOrScratch;
	/** The SqliteHelper; the database methods cast it. */
	public final Object helperOrState;

	public FavoritesDao(Context context) {
		contextOrScratch = context;
		this.helperOrState = new SqliteHelper(context);
	}

	public void removeFavorite(Metadata f, ServerInfo s) {
        // Only the Favorites tab is searched; an entry that is missing makes this a no-op.
        FileEntry fe = findFavorite(f, s, LibraryTab.Favorites);
		if (null != fe) {
            ArrayList<FileEntry> data = new ArrayList<FileEntry>();
            data.add(fe);
            deleteFavorites(data);
		}
	}

	
	/**
	 * For each entry, deletes its favorites_3 row and then its favorites_props rows by id; ids
	 * that match nothing are ignored. An exception partway stops the remaining deletions.
	 */
	public void deleteFavorites(List<FileEntry> data) {
		SQLiteDatabase db = ((SqliteHelper)this.helperOrState).getWritableDatabase();
		try {
			for (final FileEntry fe : data) {
				final String[] selectionArgs = { String.valueOf(fe.id) };
                String whereClause = "id=?";
				db.delete("favorites_3", whereClause, selectionArgs);
                whereClause = "favorite_id=?";
                db.delete("favorites_props", whereClause, selectionArgs);
			}
		}
		catch (Exception ex) {
			Log.e("[Alrinex]", ex.getMessage(), ex);
		}
		finally {
			try {
				db.close();
			}
			catch (Exception ex2) {
				Log.e("[Alrinex]", ex2.getMessage(), ex2);
			}
		}
	}

	public FileEntry findFavorite(Metadata f, ServerInfo s, LibraryTab wpo) {
		FileEntry result = null;
        final SQLiteDatabase db = ((SqliteHelper)this.helperOrState).getReadableDatabase();
		// The row must match path, server uuid and tab name. Only the first matching row is read,
		// and the result stays null when there is none. The column order fixes the cursor indices
		// 0 to 10 used below.
		final Cursor cursor = db.query("favorites_3", new String[] { "server_uuid", "protocol_type", "path", "name", "is_dir", "size", "timestamp", "parent_path", "sort", "file_opened_time", "id" }, "path=? and server_uuid=? and type=?", new String[] { f.getPath(), s.id, wpo.toString() }, (String)null, (String)null, (String)null);
		try {
			if (cursor.moveToNext()) {
				final FileEntry fe = result = new FileEntry();
				final Metadata p = new Metadata();
				p.serverId = cursor.getString(0);
				p.protocolType = ProtocolType.valueOf(cursor.getString(1));
				p.setPath(cursor.getString(2));
				p.setName(cursor.getString(3));
				if (cursor.getInt(4) == 1) {
					p.isDirectory = true;
				}
                else {
					p.isDirectory = false;
				}
				p.size = cursor.getLong(5);
				p.lastModified = cursor.getLong(6);
				fe.metadata = p;
				final String pp = cursor.getString(7);
				if (FileUtils.isNotEmpty(pp)) {
					final Metadata parent = new Metadata();
					parent.setPath(pp);
					parent.setName(PathUtils.lastPathComponent(pp));
					parent.isDirectory = true;
					p.parent = parent;
				}
                result.sortOrder = cursor.getLong(8);
                result.openedAt = new Date(cursor.getLong(9));
                final long favId = result.id = cursor.getLong(10);
				result.serverInfo = s;
				String[] columns = { "prop_key", "prop_value" };
				String[] selectionArgs = new String[] { String.valueOf(favId) };
                // Properties are loaded with a second query on the same connection, before the
                // finally block closes it.
                try (Cursor propsCursor = db.query("favorites_props", columns, "favorite_id=?", selectionArgs, (String)null, (String)null, (String)null)) {
                    while (propsCursor.moveToNext()) {
                        applyProperty(result, propsCursor.getString(0), propsCursor.getString(1));
                    }
                }
            }
			cursor.close();
		}
		catch (Exception ex) {
			Log.e("[Alrinex]", ex.getMessage(), ex);
		}
		finally {
			try {
				db.close();
			}
			catch (Exception ex2) {
				Log.e("[Alrinex]", ex2.getMessage(), ex2);
			}
		}
		return result;
	}

	
	public ArrayList<FileEntry> getFavorites(LibraryTab wpo) {
        ArrayList<FileEntry> fes = new ArrayList<FileEntry>();
		SQLiteDatabase db = null;
		try {
			db = ((SqliteHelper)this.helperOrState).getReadableDatabase();
		}
		catch (Throwable t) {
			Log.e("[Alrinex]", t.getMessage(), t);
		}
		if (null == db) {
			return fes;
		}
		final String[] columns = { "server_uuid", "protocol_type", "path", "name", "is_dir", "size", "timestamp", "parent_path", "sort", "file_opened_time", "id" };
        final String sort;
		final String whereClause = "type=?";
		// Both recents tabs list the most recently opened first; every other tab follows the
		// stored sort value in ascending order.
		if (wpo == LibraryTab.Recents || wpo == LibraryTab.RecentsOnPicker) {
			sort = "file_opened_time DESC";
		} else {
			sort = "sort ASC";
		}
		final Cursor cursor = db.query("favorites_3", columns, whereClause, new String[] { wpo.toString() }, (String)null, (String)null, sort);
		try {
			while (cursor.moveToNext()) {
				final FileEntry fe = new FileEntry();
				final Metadata p = new Metadata();
				p.serverId = cursor.getString(0);
				p.protocolType = ProtocolType.valueOf(cursor.getString(1));
				p.setPath(cursor.getString(2));
				p.setName(cursor.getString(3));
				if (cursor.getInt(4) == 1) {
					p.isDirectory = true;
				}
                else {
					p.isDirectory = false;
				}
				p.size = cursor.getLong(5);
				p.lastModified = cursor.getLong(6);
				fe.metadata = p;
				final String pp = cursor.getString(7);
				if (FileUtils.isNotEmpty(pp)) {
					final Metadata parent = new Metadata();
					parent.setPath(pp);
					parent.setName(PathUtils.lastPathComponent(pp));
					parent.isDirectory = true;
					p.parent = parent;
				}
                fe.sortOrder = cursor.getLong(8);
                fe.openedAt = new Date(cursor.getLong(9));
                fe.id = cursor.getLong(10);
                fes.add(fe);
			}
			cursor.close();
			final String[] cols = { "favorite_id", "prop_key", "prop_value" };
			// Reads the properties of every entry in every tab and attaches each pair to the first
			// loaded entry with that id; pairs with no loaded entry are skipped.
			final Cursor whereClause2 = db.query("favorites_props", cols, (String)null, (String[])null, (String)null, (String)null, (String)null);
			while (whereClause2.moveToNext()) {
				final long id = whereClause2.getLong(0);
				final String key = whereClause2.getString(1);
				final String value = whereClause2.getString(2);
				for (final FileEntry fe2 : fes) {
					if (id == fe2.id) {
						applyProperty(fe2, key, value);
						break;
					}
				}
			}
			whereClause2.close();
		}
		catch (Exception ex) {
			Log.e("[Alrinex]", ex.getMessage(), ex);
		}
		finally {
			try {
				db.close();
			}
			catch (Exception ex2) {
				Log.e("[Alrinex]", ex2.getMessage(), ex2);
			}
		}
        // Entries in the Recents tab opened before a cutoff two weeks ago are expired; e.g. one
        // opened 15 days ago is removed. RecentsOnPicker entries are not aged out.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.WEEK_OF_MONTH, -2);
        Date time = calendar.getTime();
        ArrayList<FileEntry> delete = new ArrayList<FileEntry>();

        // The server is looked up first in the getAll list and then with load by uuid. An entry
        // with no server, or a local entry whose file no longer exists, is deleted from the
        // database and from the returned list.
        ServerDetailsDialog hs = new ServerDetailsDialog((Context)this.contextOrScratch);
        final ArrayList<ServerInfo> servers = hs.getAll();
        for (final FileEntry fe2 : fes) {
            ServerInfo si = null;
            for (final ServerInfo server : servers) {
                if (server.id.equals(fe2.metadata.serverId)) {
                    si = server;
                    break;
                }
            }
            if (si == null) {
                si = hs.load(fe2.metadata.serverId);
            }
            boolean fileExists = true;
            if (wpo.equals(LibraryTab.Recents) && fe2.openedAt.before(time)) {
                fileExists = false;
            }
            if (null == si) {
                fileExists = false;
            } else if (si.protocolType == ProtocolType.ProtocolTypeLocal && !new File(fe2.metadata.getPath()).exists()) {
                fileExists = false;
            }
            if (fileExists) {
                fe2.serverInfo = si;
            }
            else {
                delete.add(fe2);
            }
        }
        // deleteFavorites opens a fresh connection, since the one above has already been closed.
        deleteFavorites(delete);
        fes.removeAll(delete);
		return fes;
	}

	public boolean isFavorite(Metadata f, ServerInfo s) {
        // Only the Favorites tab counts, so an entry that exists only under recents returns false.
        FileEntry fe = findFavorite(f, s, LibraryTab.Favorites);
		return null != fe;
	}

	public void addFavorite(Metadata f, ServerInfo s) {
        insertFavorite(f, s, LibraryTab.Favorites);
	}

	/**
	 * Nothing checks for an existing row, so adding the same file twice creates two rows, and
	 * findFavorite reads only the first one. The sort column is not set here, and file_opened_time
	 * records the current time in ms.
	 */
	public void insertFavorite(Metadata f, ServerInfo s, LibraryTab wpo) {
        final HashMap<String, String> properties = new HashMap<String, String>();
        String sharedDriveId = f.sharedDriveId;
		if (null != sharedDriveId) {
			properties.put("SharedDriveID", sharedDriveId);
		}
        String pickCode = f.pickCode;
        if (null != pickCode) {
            properties.put("PickCode", pickCode);
        }
        SQLiteDatabase db = ((SqliteHelper) this.helperOrState).getWritableDatabase();
        try {
            final ContentValues cv = new ContentValues();
			cv.put("path", f.getPath());
			cv.put("timestamp", f.lastModified);
			cv.put("name", f.getName());
			cv.put("is_dir", f.isDirectory ? 1 : 0);
			cv.put("size", f.size);
			cv.put("server_uuid", s.id);
			cv.put("protocol_type", f.protocolType.toString());
			Metadata parent = f.parent;
			if (null != parent) {
				cv.put("parent_path", parent.getPath());
			}
            cv.put("type", wpo.toString());
            cv.put("file_opened_time", new Date().getTime());
            final long favId = db.insert("favorites_3", (String)null, cv);
            // insert returns -1 on failure, so properties are written only when the favorites_3
            // row exists to link them to.
            if (favId > -1L) {
                for (String k : properties.keySet()) {
                    ContentValues list = new ContentValues();
                    list.put("favorite_id", favId);
                    String v = properties.get(k);
                    list.put("prop_key", k);
                    list.put("prop_value", v);
                    db.insert("favorites_props", (String)null, list);
                }
            }
        }
        catch (Exception ex) {
            Log.e("[Alrinex]", ex.getMessage(), ex);
        }
        finally {
            try {
                db.close();
            }
            catch (Exception ex2) {
                Log.e("[Alrinex]", ex2.getMessage(), ex2);
            }
        }
    }



    /**
     * Writes only the sort column of the row with this entry's id; if no row has that id, nothing
     * changes.
     */
    public void updateSortOrder(FileEntry fe) {
        SQLiteDatabase db = ((SqliteHelper)this.helperOrState).getWritableDatabase();
        try {
            final ContentValues cv = new ContentValues();
			cv.put("sort", fe.sortOrder);
			db.update("favorites_3", cv, "id=?", new String[] { String.valueOf(fe.id) });
		}
		catch (Exception ex) {
			Log.e("[Alrinex]", ex.getMessage(), ex);
		}
		finally {
			try {
				db.close();
			}
			catch (Exception ex2) {
				Log.e("[Alrinex]", ex2.getMessage(), ex2);
			}
		}
	}

    /** Stores an entry's description (a Description property); an empty one removes it. */
    public void setDescription(FileEntry fe, String description) {
        String[] id = {String.valueOf(fe.id)};
        try (SQLiteDatabase db = ((SqliteHelper) helperOrState).getWritableDatabase()) {
            db.delete("favorites_props", "favorite_id=? AND prop_key=?", new String[]{id[0], "Description"});
            if (!description.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put("favorite_id", fe.id);
                values.put("prop_key", "Description");
                values.put("prop_value", description);
                db.insert("favorites_props", null, values);
            }
        }
        fe.properties.put("Description", description);
    }
}
