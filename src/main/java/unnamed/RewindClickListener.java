/*
 * The video player's rewind button. A click only hands the activity to the player's static
 * seek-backward helper.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** 15 seconds back. */
public final class RewindClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public RewindClickListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        VideoPlayerActivity.seekBackward(activity);
    }
}
