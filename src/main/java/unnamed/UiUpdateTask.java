/*
 * A TimerTask that hops onto the UI thread each time it fires and sets the position label and the
 * seek bar to the playback position in whole seconds. ExoPlayer is used when present; otherwise
 * the mpv view is used. ExoPlayer reports milliseconds, so 65,400 ms becomes 65.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.TimerTask;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

import np.NPFog;

/** Every 300 ms: the position label and seek bar follow the engine (in seconds), unless dragged. */
public final class UiUpdateTask extends TimerTask {
    public final VideoPlayerActivity activity;

    public UiUpdateTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            // Checked inside the UI runnable, because seeking or destruction can happen between
            // the timer firing and this code running.
            if (activity.seeking || activity.destroyed) {
                return;
            }
            // With neither player present, position stays 0 and both views show zero.
            int position = 0;
            if (activity.exoPlayer != null) {
                position = (int) (activity.exoPlayer.getCurrentPosition() / 1000);
            } else if (activity.mpvView != null) {
                position = activity.mpvView.getPosition();
            }
            ((TextView) activity.findViewById(NPFog.d(2099956818))).setText(DateTimeUtils.formatSeconds(position));
            ((SeekBar) activity.findViewById(NPFog.d(2099956859))).setProgress(position);
        });
    }
}
