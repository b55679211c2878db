package unnamed;

import android.view.ViewGroup;

import com.alrinex.mpv.MPVLib;

import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

/**
 * Releases the mpv engine off the main thread, then on it removes the mpv view, runs the callback
 * and lets the timers and a new stop run again.
 */
public final class ReleaseAndFinishTask implements Runnable {
    public final VideoPlayerActivity activity;
    public final ResultCallbackContract callback;

    public ReleaseAndFinishTask(VideoPlayerActivity activity, ResultCallbackContract callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        MPVLib.removeObserver(activity);
        MPVLib.command(new String[]{"stop"});
        activity.runOnUiThread(() -> {
            if (activity.mpvView != null && activity.mpvView.getParent() != null) {
                ((ViewGroup) activity.mpvView.getParent()).removeView(activity.mpvView);
            }
            activity.mpvView = null;
            activity.stopping = false;
            if (callback != null) {
                callback.onComplete();
            }
            activity.startTimersIfActive();
        });
    }
}
