/*
 * Runnable that captures a PlayerView and a Bitmap at construction so that, when run later, it
 * passes both unchanged to PlayerView.a.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.media3.ui.PlayerView;

public final class ArtworkUpdater implements Runnable {
    public final PlayerView playerView;
    public final Bitmap artwork;

    public ArtworkUpdater(PlayerView playerView, Bitmap artwork) {
        this.playerView = playerView;
        this.artwork = artwork;
    }

    @Override
    public final void run() {
        PlayerView.a(this.playerView, this.artwork);
    }
}
