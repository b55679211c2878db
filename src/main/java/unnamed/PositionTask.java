package unnamed;

import java.util.TimerTask;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** Once a second: the duration label and seek bar length follow the engine (a stream may learn it late). */
public final class PositionTask extends TimerTask {
    public final VideoPlayerActivity activity;

    public PositionTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (!activity.destroyed) {
                activity.updateDuration();
            }
        });
    }
}
