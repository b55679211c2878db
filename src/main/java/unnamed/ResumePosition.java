/*
 * Remembers how far a video was played, stored in a private SharedPreferences file. The
 * constructor reads the saved value into the public position field, and save writes that field
 * back once the caller has updated it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/** Where a video was left, in seconds, kept per server and path (0 when none). */
public final class ResumePosition {
    private final SharedPreferences store;
    private final String key;
    public long position;

    public ResumePosition(Context context, Metadata metadata, ServerInfo serverInfo) {
        this.store = context.getSharedPreferences("video_resume_positions", Context.MODE_PRIVATE);
        // For server id "abc" and path "/movies/a.mp4" the key is "abc:/movies/a.mp4"; with no
        // server it is ":/movies/a.mp4".
        this.key = (serverInfo == null ? "" : serverInfo.id) + ":" + metadata.getPath();
        this.position = store.getLong(key, 0L);
    }

    public void save() {
        // apply commits the change in memory at once and writes it to disk in the background.
        store.edit().putLong(key, position).apply();
    }
}
