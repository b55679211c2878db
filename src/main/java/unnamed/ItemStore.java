/*
 * Reads and rewrites a JSON array of playlists in playlists.json under the app's files folder.
 * Each save or refresh loads the whole file, changes the list in memory and writes all of it back.
 * Every public method is synchronized on the store, so these read-modify-write steps do not
 * interleave within one instance. Tracks are rebuilt by resolving their stored server id through
 * ServerDetailsDialog.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The saved music playlists (kind 4), kept as JSON in the app's files: each with its id, name,
 * whether it is the one playing, and its tracks (server and file).
 */
public final class ItemStore {
    public final Context context;
    public final int kind;
    private final File file;

    public ItemStore(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        this.file = new File(context.getFilesDir(), "playlists.json");
    }

    public synchronized ArrayList<FolderItem> loadItems() {
        ArrayList<FolderItem> playlists = new ArrayList<>();
        // A missing file means there are no playlists yet, so the list comes back empty.
        if (!file.exists()) {
            return playlists;
        }
        ServerDetailsDialog servers = new ServerDetailsDialog(context);
        // Any read or parse error is logged and the playlists read so far are returned, so a
        // corrupt file can yield a partial or empty list.
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                FolderItem playlist = new FolderItem();
                playlist.playlistId = o.getString("id");
                playlist.name = o.optString("name");
                playlist.playing = o.optBoolean("playing");
                JSONArray tracks = o.getJSONArray("items");
                for (int j = 0; j < tracks.length(); j++) {
                    JSONObject t = tracks.getJSONObject(j);
                    ServerInfo server = servers.load(t.getString("server"));
                    // Tracks whose server is no longer saved are dropped, and the next write
                    // leaves them out of the file.
                    if (server == null) {
                        continue;
                    }
                    ServerSession entry = new ServerSession();
                    entry.serverInfo = server;
                    entry.metadata = Metadata.fromPath(t.getString("path"), false);
                    // The stored name overrides the one derived from the path and falls back to it
                    // when absent; a missing size becomes 0.
                    entry.metadata.setName(t.optString("name", entry.metadata.getName()));
                    entry.metadata.size = t.optLong("size");
                    // serverId and protocolType are taken from the resolved server, not from the
                    // file.
                    entry.metadata.serverId = server.id;
                    entry.metadata.protocolType = server.protocolType;
                    playlist.items.add(entry);
                }
                playlists.add(playlist);
            }
        } catch (Exception e) {
            Log.e("[Explorer]", String.valueOf(e.getMessage()), e);
        }
        return playlists;
    }

    /** Stores a new playlist (giving it an id) or the changes of a saved one. */
    public synchronized void save(FolderItem playlist) {
        if (playlist.playlistId == null) {
            // A random UUID marks a new playlist. The id is set on the caller's object, so saving
            // that object again replaces the entry instead of duplicating it.
            playlist.playlistId = UUID.randomUUID().toString();
        }
        ArrayList<FolderItem> playlists = loadItems();
        boolean replaced = false;
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).playlistId.equals(playlist.playlistId)) {
                playlists.set(i, playlist);
                replaced = true;
            }
        }
        if (!replaced) {
            playlists.add(playlist);
        }
        write(playlists);
    }

    /** Clears the playing mark of every saved playlist, before another one starts. */
    public synchronized void refresh() {
        ArrayList<FolderItem> playlists = loadItems();
        for (FolderItem playlist : playlists) {
            playlist.playing = false;
        }
        write(playlists);
    }

    /**
     * Writes the whole list over the file. A failure is only logged, so callers cannot tell that
     * the save was lost.
     */
    private void write(ArrayList<FolderItem> playlists) {
        try {
            JSONArray array = new JSONArray();
            for (FolderItem playlist : playlists) {
                JSONArray tracks = new JSONArray();
                for (Object item : playlist.items) {
                    // Every track must be a ServerSession with a serverInfo, or the cast or the id
                    // lookup throws and nothing is written.
                    ServerSession entry = (ServerSession) item;
                    tracks.put(new JSONObject().put("server", entry.serverInfo.id).put("path", entry.metadata.getPath())
                            .put("name", entry.metadata.getName()).put("size", entry.metadata.size));
                }
                array.put(new JSONObject().put("id", playlist.playlistId).put("name", playlist.name)
                        .put("playing", playlist.playing).put("items", tracks));
            }
            Files.write(file.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("[Explorer]", String.valueOf(e.getMessage()), e);
        }
    }
}
