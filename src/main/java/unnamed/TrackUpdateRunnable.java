package unnamed;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The mpv engine shut down: the play button shows paused. */
public final class TrackUpdateRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final int kind;

    public TrackUpdateRunnable(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.updatePlayPauseIcon(true);
    }
}
