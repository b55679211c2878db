package unnamed;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The mpv engine reached the end of the file with no looping: the player closes, as with exoPlayer. */
public final class ShowLoadingRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    public ShowLoadingRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
