/*
 * Carries one boolean property change for the video player. Only "pause" acts, passing its value
 * to updatePlayPauseIcon; any other property is ignored.
 */
package unnamed;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** An mpv flag changed: pause shows on the play button. */
public final class BooleanPropertyRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final String property;
    public final boolean value;

    public BooleanPropertyRunnable(VideoPlayerActivity activity, String property, boolean value) {
        this.activity = activity;
        this.property = property;
        this.value = value;
    }

    @Override
    public void run() {
        if ("pause".equals(property)) {
            activity.updatePlayPauseIcon(value);
        }
    }
}
