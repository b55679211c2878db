/*
 * Opens the playback-speed popup and passes along the tapped view, which the activity receives for
 * showing the menu.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The playback speed menu. */
public final class SpeedClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public SpeedClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPlaybackSpeedMenu(view);
    }
}
