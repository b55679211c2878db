package unnamed;

import com.alrinex.mpv.MPVLib;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/** Opens a file in the mpv engine off the main thread, then hides the spinner. */
public final class LoadWithMpvRunnable implements Runnable {
    public final VideoPlayerActivity activity;
    public final String uri;
    public final int kind;

    public LoadWithMpvRunnable(VideoPlayerActivity activity, String uri, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public void run() {
        MPVLib.command(new String[]{"loadfile", uri});
        activity.postUiUpdate();
    }
}
