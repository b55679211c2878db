/*
 * Runs once for each changed property name. Only "duration" leads anywhere, to the activity's
 * updateDuration; every other property passes through with no effect.
 */
package unnamed;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** An mpv number property changed: a new duration is shown. */
public final class LongPropertyRunnable implements Runnable {
    public final int kind;
    public final VideoPlayerActivity activity;
    public final String property;

    public LongPropertyRunnable(int kind, VideoPlayerActivity activity, String property) {
        this.kind = kind;
        this.activity = activity;
        this.property = property;
    }

    @Override
    public void run() {
        // The constant comes first, so a null property name is simply ignored.
        if ("duration".equals(property)) {
            activity.updateDuration();
        }
    }
}
