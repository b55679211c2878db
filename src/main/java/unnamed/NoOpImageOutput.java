/*
 * Image output for the media player whose callbacks do nothing, so decoded images are dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.media3.exoplayer.image.ImageOutput;

public final class NoOpImageOutput implements ImageOutput {
    @Override
    public final void a() {
    }

    @Override
    public final void onImageAvailable(long j, Bitmap bitmap) {
    }
}
