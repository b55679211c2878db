/*
 * Resets the video player's progress views through the activity it is given, before a file loads
 * or loads again. Every step changes a view, so it has to run on the main thread, which is why it
 * is a Runnable.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

import np.NPFog;

/** Before a file (re)loads: position and duration back to 0:00, the seek bar to the start, the spinner shown. */
public final class ResetUiRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final int kind;

    public ResetUiRunnable(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(NPFog.d(2099956818))).setText(DateTimeUtils.formatSeconds(0));
        ((TextView) activity.findViewById(NPFog.d(2099956820))).setText(DateTimeUtils.formatSeconds(0));
        ((SeekBar) activity.findViewById(NPFog.d(2099956859))).setProgress(0);
        // The spinner is shown last, after both time labels and the seek bar have been cleared.
        activity.findViewById(R.id.player_loading).setVisibility(View.VISIBLE);
    }
}
