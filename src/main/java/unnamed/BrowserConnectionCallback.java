package unnamed;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

/**
 * The music player reached the music service: it gets the session's controller, follows it, and
 * shows the current track and state.
 */
public final class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
    public final MusicPlayerActivity activity;

    public BrowserConnectionCallback(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        if (activity.mediaBrowser == null) {
            return;
        }
        MediaControllerCompat controller = new MediaControllerCompat(activity, activity.mediaBrowser.getSessionToken());
        activity.controllerHolder = controller;
        activity.controllerCallback = new ControllerCallback(activity);
        controller.registerCallback(activity.controllerCallback);
        // A state is shown with its track only; until the track is known the next change brings both.
        if (controller.getMetadata() != null) {
            activity.metadata = controller.getMetadata();
            if (controller.getPlaybackState() != null) {
                activity.playbackState = controller.getPlaybackState();
            }
        }
        activity.updateButtons();
    }
}
