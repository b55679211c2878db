/*
 * Each click advances the stored repeat mode and makes the activity read it back, so the
 * activity's loopMode is always taken from the preference.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The loop button: no loop, loop all, loop one, in turn (VIDEO_REPEAT_MODE 0, 1, 2). */
public final class LoopClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public LoopClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Wraps with modulo 3, so after loop one the cycle restarts: a stored 2 gives (2 + 1) % 3
        // = 0, which is no loop.
        int mode = (PreferencesUtils.getInt(activity, "VIDEO_REPEAT_MODE") + 1) % 3;
        PreferencesUtils.putInt(activity, mode, "VIDEO_REPEAT_MODE");
        // Read back through readRepeatMode rather than set from mode, so the toast shows the name
        // of the enum value the activity will use.
        activity.loopMode = activity.readRepeatMode();
        Toast.makeText(activity, activity.loopMode.name(), Toast.LENGTH_SHORT).show();
        activity.userInteracted = true;
    }
}
