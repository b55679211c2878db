/*
 * Runnable that hides the video player's loading spinner by setting the player_loading progress
 * bar to GONE; it changes a view, so it must run on the UI thread.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

public final class LoadingHider implements Runnable {
    public final VideoPlayerActivity activity;
    public LoadingHider(VideoPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        // hide the loading spinner
        ProgressBar spinner = activity.findViewById(R.id.player_loading);
        spinner.setVisibility(View.GONE);
    }
}
