/*
 * Thin static wrappers over newer Android platform calls, each passing its arguments straight
 * through and returning the platform's answer.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class AudioApiHelper {
    public static int getOffloadSupport(final AudioFormat format, final AudioAttributes attributes) {
        return AudioManager.getPlaybackOffloadSupport(format, attributes);
    }

    public static RoundedCorner getRoundedCorner(final WindowInsets windowInsets) {
        // Position 0 is RoundedCorner.POSITION_TOP_LEFT, so only that corner is queried.
        return windowInsets.getRoundedCorner(0);
    }

    public static void setBitrate(final TrackChangeEvent.Builder builder, final int bitrate) {
        // Mutates the given builder in place.
        builder.setBitrate(bitrate);
    }
}
