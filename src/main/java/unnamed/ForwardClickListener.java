/*
 * Handles a tap on the video player's forward button by calling VideoPlayerActivity's static
 * seekForward for its activity; kind does not change what a tap does.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** 15 seconds ahead. */
public final class ForwardClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public ForwardClickListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        VideoPlayerActivity.seekForward(activity);
    }
}
