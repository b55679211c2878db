package unnamed;

import java.util.TimerTask;

import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

/** Ten times a second: the music player's seek bar follows the play position, unless dragged. */
public final class ProgressUpdateTask extends TimerTask {
    public final MusicPlayerActivity activity;

    public ProgressUpdateTask(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (!activity.seeking && activity.seekBar != null) {
                activity.seekBar.setProgress((int) (activity.getCurrentPosition() / 1000));
            }
        });
    }
}
