package unnamed;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

/** Track and state changes of the music service, shown by the music player. */
public final class ControllerCallback extends MediaControllerCompat.Callback {
    public final MusicPlayerActivity activity;

    public ControllerCallback(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        if (metadata != null) {
            activity.metadata = metadata;
            activity.updateMetadata(metadata);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state != null) {
            activity.playbackState = state;
            // A state is shown with its track only: the track's metadata may come after it.
            if (activity.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null) {
                activity.updateButtons();
            }
        }
    }
}
