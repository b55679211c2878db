package unnamed;

import androidx.media3.common.Player;

import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

/** When a live photo's motion has played to its end, the still comes back. */
public final class PlayerListener2 implements Player.Listener {
    public final LivePhotoImageView view;

    public PlayerListener2(LivePhotoImageView view) {
        this.view = view;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            view.stopMotion();
        }
    }
}
