package unnamed;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The controls' auto-hide, unless the user is dragging the seek bar or choosing a speed. */
public final class HideControlsTask implements Runnable {
    public final VideoPlayerActivity activity;
    public final int kind;

    public HideControlsTask(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!activity.seeking && !activity.speedMenuShown && !activity.destroyed) {
            activity.hideControls();
        }
    }
}
