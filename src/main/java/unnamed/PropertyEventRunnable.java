package unnamed;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** An mpv property without a value changed: a new track list is read again. */
public final class PropertyEventRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final String property;

    public PropertyEventRunnable(VideoPlayerActivity activity, String property) {
        this.activity = activity;
        this.property = property;
    }

    @Override
    public void run() {
        if ("track-list".equals(property) && activity.mpvView != null) {
            activity.mpvView.loadTrackList();
        }
    }
}
