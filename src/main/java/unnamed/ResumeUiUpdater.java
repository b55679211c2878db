package unnamed;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** Back from the background: the labels follow the engine again. */
public final class ResumeUiUpdater implements Runnable {
    public final VideoPlayerActivity activity;

    public ResumeUiUpdater(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new UiUpdateTask(activity).run();
    }
}
