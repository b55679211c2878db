/*
 * Builds a fresh dialog on each tap from the activity's folderPlaylist, so it lists whatever that
 * playlist holds at the moment of the tap.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The cloud drive's versions of the video, listed. */
public final class PlaylistButtonClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public PlaylistButtonClickListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FolderPlaylist playlist = activity.folderPlaylist;
        // String.valueOf gives each entry's toString text, or "null" for a null entry;
        // folderPlaylist itself must be set, or the tap throws.
        String[] names = new String[playlist.items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(playlist.items.get(i));
        }
        new AlertDialog.Builder(activity).setItems(names, null).show();
    }
}
