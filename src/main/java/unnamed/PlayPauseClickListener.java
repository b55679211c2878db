/*
 * Each tap on the attached view goes straight to the video player activity's togglePlayPause; the
 * listener keeps no playing state of its own.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** Play or pause. */
public final class PlayPauseClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public PlayPauseClickListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.togglePlayPause();
    }
}
