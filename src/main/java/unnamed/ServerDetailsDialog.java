/*
 * Keeps the app's list of servers in two SQLite tables: server_info, with one row per server, and
 * server_props, with key/value rows tied to it by server_uuid. It also turns server ids into
 * ServerInfo objects. load builds built-in local, external, SAF and media store ids without the
 * database and reads stored ones from it; insert, update, getAll and delete each open and close
 * their own database handle, and all share loadProperties for reading properties.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import np.NPFog;

public final class ServerDetailsDialog {
    /**
     * When true, insert and update keep the entry's existing updated time instead of stamping the
     * current time.
     */
    public static boolean skipTimestamp;
    public final Object context;
    /** The SqliteHelper; the database methods cast it. */
    public final Object dbHelper;

    public ServerDetailsDialog(Context context) {
        this.context = context;
        this.dbHelper = new SqliteHelper(context);
    }

    /**
     * Loads each entry's stored properties into a new HashMap, replacing any it had. Null entries
     * are skipped, which lets load pass a one-item list holding null when no row matched. Errors
     * while reading one entry's rows are logged and the remaining entries are still processed, and
     * each cursor is closed.
     */
    public static void loadProperties(SQLiteDatabase targetDb, List targetList) {
        if (targetList != null) {
            for (ServerInfo serverInfo : (List<ServerInfo>) targetList) {
                if (serverInfo == null) {
                    continue;
                }
                serverInfo.properties = new HashMap();
                var query = targetDb.query("server_props", null, "server_uuid=?", new String[]{serverInfo.id}, null, null, null);
                if (query != null) {
                    try {
                        while (query.moveToNext()) {
                            String key = query.getString(query.getColumnIndex("key"));
                            String value = query.getString(query.getColumnIndex("value"));
                            // Temporary login keys are never loaded
                            if (key.equals("SMB_TEMP_LOGIN_NAME_KEY") || key.equals("SMB_TEMP_LOGIN_PASSWD_KEY")) {
                                continue;
                            }
                            // The SMB password is stored encrypted and is decrypted here; rows
                            // whose value ends up null are not added.
                            if (key.equals("SMB_PASSWORD_KEY")) {
                                value = CryptoUtils.decrypt(value, "<SECRET" + "_KEY>");
                            }
                            if (value == null) continue;
                            serverInfo.getProperties().put(key, value);
                        }
                    } catch (Exception e) {
                        Log.e("[FileBrowser]", e.getMessage(), e);
                    } finally {
                        query.close();
                    }
                }
            }
        }
    }

    /**
     * Stores a new entry and its properties. An entry without SERVERINFO_SORT_ID gets one more
     * than the largest stored one: with stored ids 1 and 4 it gets 5, and with none it gets 1.
     * Temporary login keys and null values are not stored, and the SMB password is encrypted
     * before writing. Errors are logged, not thrown.
     */
    public void insert(ServerInfo serverInfo) {
        if (!skipTimestamp) {
            serverInfo.setUpdatedTime(new Date().getTime());
        }
        if (serverInfo.getProperties().get("SERVERINFO_SORT_ID") == null) {
            // getAll opens and closes its own database handle, and it runs here before this method
            // opens the writable one.
            List<ServerInfo> existingServers = getAll();
            long maxId = 0;
            for (ServerInfo info : existingServers) {
                long currentId = info.getLong("SERVERINFO_SORT_ID");
                if (currentId > maxId) {
                    maxId = currentId;
                }
            }
            serverInfo.setProperty("SERVERINFO_SORT_ID", Long.toString(maxId + 1));
        }

        SQLiteDatabase db = ((SqliteHelper) this.dbHelper).getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("server_uuid", serverInfo.id);
            values.put("protocol_type", serverInfo.protocolType.toString());
            values.put("display_name", serverInfo.displayName);
            db.insert("server_info", null, values);

            if (serverInfo.getProperties() != null) {
                for (String key : serverInfo.getProperties().keySet()) {
                    if (key.equals("SMB_TEMP_LOGIN_NAME_KEY") || key.equals("SMB_TEMP_LOGIN_PASSWD_KEY")) {
                        continue;
                    }
                    String propValue = serverInfo.getProperties().get(key);
                    if (propValue != null) {
                        if (key.equals("SMB_PASSWORD_KEY")) {
                            propValue = CryptoUtils.encrypt(propValue, "<SECRET" + "_KEY>");
                        }
                        ContentValues propValues = new ContentValues();
                        propValues.put("server_uuid", serverInfo.id);
                        propValues.put("key", key);
                        propValues.put("value", propValue);
                        db.insert("server_props", null, propValues);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("[FileBrowser]", e.getMessage(), e);
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads every stored entry with its properties and returns them sorted by SortComparator(1).
     * If a row fails, for example when ProtocolType.valueOf gets an unknown protocol_type name,
     * the error is logged and the returned list holds only the rows read before it, without their
     * properties.
     */
    public ArrayList getAll() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = ((SqliteHelper) this.dbHelper).getReadableDatabase();
        try {
            var query = db.query("server_info", null, null, null, null, null, null);
            if (query != null) {
                while (query.moveToNext()) {
                    ServerInfo serverInfo = new ServerInfo();
                    serverInfo.id = query.getString(query.getColumnIndex("server_uuid"));
                    serverInfo.protocolType = ProtocolType.valueOf(query.getString(query.getColumnIndex("protocol_type")));
                    serverInfo.displayName = query.getString(query.getColumnIndex("display_name"));
                    list.add(serverInfo);
                }
                query.close();
                // Properties are read through the same open database, after the cursor is closed.
                loadProperties(db, list);
            }
        } catch (Exception e) {
            Log.e("[FileBrowser]", e.getMessage(), e);
        } finally {
            try {
                db.close();
            } catch (Exception e2) {
                Log.e("[FileBrowser]", e2.getMessage(), e2);
            }
        }
        Collections.sort(list, new SortComparator(1));
        return list;
    }

    /**
     * Rewrites an existing entry. Its server_info row is updated in place, then all of its
     * properties are deleted and written again from the object's current map, so properties
     * removed from the map disappear from storage. Unlike insert, this also writes the temporary
     * login keys; loadProperties still drops them on read.
     */
    public void update(ServerInfo serverInfo) {
        if (!skipTimestamp) {
            serverInfo.setUpdatedTime(new Date().getTime());
        }
        SQLiteDatabase db = ((SqliteHelper) this.dbHelper).getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("protocol_type", serverInfo.protocolType.toString());
            values.put("display_name", serverInfo.displayName);
            db.update("server_info", values, "server_uuid=?", new String[]{serverInfo.id});
            db.delete("server_props", "server_uuid=?", new String[]{serverInfo.id});

            if (serverInfo.getProperties() != null) {
                for (String key : serverInfo.getProperties().keySet()) {
                    String propValue = serverInfo.getProperties().get(key);
                    if (key != null && propValue != null) {
                        if (key.equals("SMB_PASSWORD_KEY")) {
                            propValue = CryptoUtils.encrypt(propValue, "<SECRET" + "_KEY>");
                        }
                        ContentValues propValues = new ContentValues();
                        propValues.put("server_uuid", serverInfo.id);
                        propValues.put("key", key);
                        propValues.put("value", propValue);
                        db.insert("server_props", null, propValues);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("[FileBrowser]", e.getMessage(), e);
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Stores the entry: updates it when its id is stored already, inserts it otherwise. */
    public void save(ServerInfo serverInfo) {
        if (load(serverInfo.id) != null) {
            update(serverInfo);
        } else {
            insert(serverInfo);
        }
    }

    /**
     * Maps an id to a ServerInfo. Built-in ids are recognised by prefix and built in memory with
     * no database access; any other id is read from server_info along with its properties. Returns
     * null when no row matches, when the cursor is null, or when reading fails.
     */
    public ServerInfo load(String str) {
        Context context = (Context) this.context;
        if (str.startsWith("Local~InternalStorage") || str.equals("Local~Root")) {
            if (str.equals("Local~InternalStorage")) {
                ServerInfo serverInfo = new ServerInfo();
                serverInfo.id = "Local~InternalStorage";
                serverInfo.protocolType = ProtocolType.ProtocolTypeLocal;
                serverInfo.displayName = context.getString(NPFog.d(2100677325));
                return serverInfo;
            }
            if (str.equals("Local~Root")) {
                ServerInfo serverInfo2 = new ServerInfo();
                serverInfo2.id = "Local~Root";
                serverInfo2.protocolType = ProtocolType.ProtocolTypeLocal;
                serverInfo2.displayName = context.getString(NPFog.d(2100677327));
                return serverInfo2;
            }
            // Other ids with this prefix use the text between the first and second ~ as the
            // display name; for example, Local~InternalStorageX~y gives InternalStorageX.
            ServerInfo serverInfo3 = new ServerInfo();
            serverInfo3.id = str;
            serverInfo3.protocolType = ProtocolType.ProtocolTypeLocal;
            String[] parts = str.split("~");
            if (parts.length > 1) {
                serverInfo3.displayName = parts[1];
            } else {
                serverInfo3.displayName = str;
            }
            return serverInfo3;
        } else if (PreferenceStore.isExternalStorageId(str)) {
            ServerInfo clientPortInfo = new ServerInfo();
            clientPortInfo.id = str;
            // The display name is everything after the first 22 characters of the id. From API
            // level 30 the entry is treated as local storage; below that, it uses external storage
            // access and carries the resolved document URI host and path when resolution succeeds.
            clientPortInfo.displayName = str.substring(22);
            if (Build.VERSION.SDK_INT >= 30) { // Android 11+
                clientPortInfo.protocolType = ProtocolType.ProtocolTypeLocal;
            } else {
                clientPortInfo.protocolType = ProtocolType.ProtocolTypeExternalStorage;
                DocumentUri resolvedUri = new DocumentUriResolver(context).resolve(str);
                if (resolvedUri != null) {
                    Map<String, String> props = clientPortInfo.getProperties();
                    props.put("STORAGE_DOCUMENT_URI_HOST_KEY", resolvedUri.host);
                    props.put("STORAGE_DOCUMENT_URI_PATH_KEY", resolvedUri.path);
                }
            }
            return clientPortInfo;
        } else if (str.startsWith("SAF_Storage~")) {
            ServerInfo safInfo = new ServerInfo();
            safInfo.id = str;
            // Removes the 12-character SAF_Storage~ prefix and keeps the last path segment as the
            // name, so SAF_Storage~/a/Music gives Music.
            String name = str.substring(12);
            safInfo.displayName = new File(name).getName();
            safInfo.protocolType = ProtocolType.ProtocolTypeExternalStorage;
            DocumentUri resolvedUri2 = new DocumentUriResolver(context).resolve(str);
            if (resolvedUri2 != null) {
                Map<String, String> props = safInfo.getProperties();
                props.put("STORAGE_DOCUMENT_URI_HOST_KEY", resolvedUri2.host);
                props.put("STORAGE_DOCUMENT_URI_PATH_KEY", resolvedUri2.path);
            }
            return safInfo;
        } else if (str.startsWith("MEDIA_STORE_")) {
            ServerInfo mediaInfo = new ServerInfo();
            mediaInfo.id = str;
            // The four known media store ids get a localized name; any other MEDIA_STORE_ id keeps
            // the id itself as its name.
            if (str.equals("MEDIA_STORE_IMAGES")) {
                str = context.getString(NPFog.d(2100677324));
            } else if (str.equals("MEDIA_STORE_VIDEOS")) {
                str = context.getString(NPFog.d(2100677261));
            } else if (str.equals("MEDIA_STORE_AUDIOS")) {
                str = context.getString(NPFog.d(2100677321));
            } else if (str.equals("MEDIA_STORE_DOCUMENTS")) {
                str = context.getString(NPFog.d(2100677322));
            }
            mediaInfo.displayName = str;
            mediaInfo.protocolType = ProtocolType.ProtocolTypeMediaStore;
            return mediaInfo;
        } else {
            SQLiteDatabase db = ((SqliteHelper) this.dbHelper).getReadableDatabase();
            try {
                var query = db.query("server_info", null, "server_uuid=?", new String[]{str}, null, null, null);
                if (query == null) {
                    return null;
                }
                ServerInfo serverInfo4 = null;
                if (query.moveToFirst()) {
                    serverInfo4 = new ServerInfo();
                    serverInfo4.id = query.getString(query.getColumnIndex("server_uuid"));
                    serverInfo4.protocolType = ProtocolType.valueOf(query.getString(query.getColumnIndex("protocol_type")));
                    serverInfo4.displayName = query.getString(query.getColumnIndex("display_name"));
                }
                query.close();
                List<ServerInfo> list = new ArrayList<>();
                // serverInfo4 is still null when no row matched; loadProperties skips null
                // entries, so null is returned.
                list.add(serverInfo4);
                loadProperties(db, list);
                return serverInfo4;
            } catch (Exception e) {
                Log.e("[FileBrowser]", e.getMessage(), e);
                return null;
            } finally {
                try {
                    db.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
    /**
     * Removes the entry's row and all of its property rows; errors are logged, not thrown.
     */
    public void delete(ServerInfo serverInfo) {
        SQLiteDatabase db = ((SqliteHelper) this.dbHelper).getWritableDatabase();
        try {
            db.delete("server_info", "server_uuid=?", new String[]{serverInfo.id});
            db.delete("server_props", "server_uuid=?", new String[]{serverInfo.id});
        } catch (Exception e) {
            Log.e("[FileBrowser]", e.getMessage(), e);
        } finally {
            try {
                db.close();
            } catch (Exception ignored) {
            }
        }
    }
}
