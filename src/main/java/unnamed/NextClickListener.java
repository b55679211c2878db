/*
 * Each tap on the next button asks the player activity to move on. Which video comes next is
 * decided inside playNext, not here.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The next video, as the loop mode picks it. */
public final class NextClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public NextClickListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.playNext();
    }
}
