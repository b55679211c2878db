/*
 * Toggles shuffle by writing the repeat-mode preference and reading it back into the activity, and
 * builds a shuffled playlist when shuffle turns on.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The shuffle button: shuffle on (VIDEO_REPEAT_MODE 3) or off (0). */
public final class ShuffleClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public ShuffleClickListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than Shuffle, such as a repeat mode, turns shuffle on; a press while
        // shuffling writes 0.
        boolean shuffle = activity.loopMode != VideoPlayerActivity.LoopMode.Shuffle;
        PreferencesUtils.putInt(activity, shuffle ? 3 : 0, "VIDEO_REPEAT_MODE");
        // The mode is read back from the preference instead of set directly, so loopMode follows
        // whatever readRepeatMode maps 3 or 0 to.
        activity.loopMode = activity.readRepeatMode();
        if (shuffle) {
            activity.playlist = activity.shuffledPlaylist();
        }
        Toast.makeText(activity, activity.loopMode.name(), Toast.LENGTH_SHORT).show();
        activity.userInteracted = true;
    }
}
