package unnamed;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** The mpv engine reached the end of the file while looping: handled as exoPlayer's ended state. */
public final class PlaybackEndRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    public PlaybackEndRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPlaybackStateChanged(4);
    }
}
