/*
 * Keeps an index of trashed files as a JSON array of objects with "trashPath" and "originalPath"
 * in a file in the app's internal files directory, and empties the trash. Each change is
 * read-modify-write: loadEntries parses the whole file into a list, the list is edited in memory,
 * and save writes the whole array back. clean works on the folders rather than the index: it
 * empties each storage root's trash folder and the legacy one, then deletes the index file.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The trash's index: for each trashed file, its trash path and original path, kept as JSON in
 * the app's files. clean empties every trash folder and the index.
 */
public final class TrashCleaner {

    private final Context context;
    private final File index;

    public TrashCleaner(Context context) {
        this.context = context;
        // The index is in internal storage, not in any trash folder, so clean has to delete it
        // separately.
        this.index = new File(context.getFilesDir(), "trash_index.json");
    }

    /**
     * A missing index gives an empty list; if parsing fails part way, the error is logged and the
     * entries read before it are returned.
     */
    public ArrayList<TrashEntry> loadEntries() {
        ArrayList<TrashEntry> entries = new ArrayList<>();
        try {
            if (index.exists()) {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    entries.add(new TrashEntry(o.getString("trashPath"), o.getString("originalPath")));
                }
            }
        } catch (Exception e) {
            android.util.Log.e("[FileExplorer]", String.valueOf(e.getMessage()), e);
        }
        return entries;
    }

    /**
     * Overwrites the whole index; a write failure is only logged, so callers cannot tell that the
     * change was not stored.
     */
    private void save(ArrayList<TrashEntry> entries) {
        try {
            JSONArray array = new JSONArray();
            for (TrashEntry e : entries) {
                array.put(new JSONObject().put("trashPath", e.trashPath).put("originalPath", e.originalPath));
            }
            Files.write(index.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            android.util.Log.e("[FileExplorer]", String.valueOf(e.getMessage()), e);
        }
    }

    public void addEntry(TrashEntry entry) {
        ArrayList<TrashEntry> entries = loadEntries();
        entries.add(entry);
        save(entries);
    }

    public void removeEntry(TrashEntry entry) {
        ArrayList<TrashEntry> entries = loadEntries();
        // Matches on trash path only, so every entry with that path is dropped; an unknown path
        // leaves the list as it was, but the file is still rewritten.
        entries.removeIf(e -> e.trashPath.equals(entry.trashPath));
        save(entries);
    }

    /** Empties the trash of every storage root and the legacy trash, and the index. */
    public void clean() {
        // Roots with a null trash folder are skipped; listFiles gives null for a missing or
        // unreadable folder. Each trash folder keeps itself and loses its children.
        for (String root : PreferenceStore.getStorageRoots(context).keySet()) {
            String trash = AppPaths.getTrashFolder(context, root);
            if (trash != null) {
                File[] files = new File(trash).listFiles();
                if (files != null) {
                    for (File f : files) {
                        CharClass.deleteRecursively(f);
                    }
                }
            }
        }
        // The legacy folder itself is deleted, not just its contents.
        CharClass.deleteRecursively(new File(AppPaths.getLegacyTrashFolder(context)));
        // With the file gone, loadEntries returns an empty list until addEntry writes a new one.
        index.delete();
    }
}
