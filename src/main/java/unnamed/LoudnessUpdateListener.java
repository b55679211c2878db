/*
 * Loudness update callback for a codec session that passes the incoming parameters back unchanged.
 */
package unnamed;

import android.media.LoudnessCodecController$OnLoudnessCodecUpdateListener;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessUpdateListener implements LoudnessCodecController$OnLoudnessCodecUpdateListener {
    public final CodecSession owner;

    public LoudnessUpdateListener(CodecSession owner) {
        this.owner = owner;
    }

    /**
     * The cast and getClass call throw if the session's loudnessHandler is null or of another
     * type; otherwise bundle is returned as is.
     */
    public final Bundle onLoudnessCodecUpdate(MediaCodec mediaCodec, Bundle bundle) {
        ((LoudnessHandler) this.owner.loudnessHandler).getClass();
        return bundle;
    }
}
