/*
 * Fills two unrelated roles through two untyped fields. Built from a MediaCodec and an optional
 * loudness control, it adapts the codec and mostly passes calls straight through. Built from a
 * ComponentSet and Metadata, it resolves a path string. Each method casts the fields for its own
 * role, so a codec call on a path instance, or the reverse, fails with ClassCastException.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import com.alrinex.fileexplorer.Metadata;

import java.nio.ByteBuffer;
import java.util.HashSet;

public final class MediaCodecWrapper implements PathProvider, CodecAdapter {
    public final Object codec;
    public final Object resource;

    public MediaCodecWrapper(MediaCodec mediaCodec, LoudnessControl loudnessControl) {
        this.codec = mediaCodec;
        this.resource = loudnessControl;
        // On API 35 and later the codec is registered for loudness control. It joins the tracked
        // set when there is no controller or the controller accepted it. checkState fails if the
        // codec was already in the set.
        if (Build.VERSION.SDK_INT >= 35 && loudnessControl != null) {
            LoudnessCodecController loudnessCodecController = (LoudnessCodecController) loudnessControl.controller;
            if (loudnessCodecController == null || LoudnessHelper.addMediaCodec(loudnessCodecController, mediaCodec)) {
                Assertions2.checkState(((HashSet) loudnessControl.codecs).add(mediaCodec));
            }
        }
    }

    public MediaCodecWrapper(ComponentSet componentSet, Metadata metadata) {
        this.codec = componentSet;
        this.resource = metadata;
    }

    @Override
    public void flush() {
        ((MediaCodec) this.codec).flush();
    }

    @Override
    public int dequeueInputIndex() {
        // A zero timeout makes this non-blocking: MediaCodec returns a negative index when no
        // input buffer is free.
        return ((MediaCodec) this.codec).dequeueInputBuffer(0L);
    }

    @Override
    public int dequeueOutputIndex(MediaCodec.BufferInfo bufferInfo) {
        int dequeueOutputBuffer;
        // -3 is MediaCodec's output-buffers-changed signal. It is skipped, so callers only see a
        // buffer index, a format change or try-again.
        do {
            dequeueOutputBuffer = ((MediaCodec) this.codec).dequeueOutputBuffer(bufferInfo, 0L);
        } while (dequeueOutputBuffer == -3);
        return dequeueOutputBuffer;
    }

    @Override
    public MediaFormat getOutputFormat2() {
        return ((MediaCodec) this.codec).getOutputFormat();
    }

    @Override
    public ByteBuffer getOutputBuffer2(int index) {
        return ((MediaCodec) this.codec).getOutputBuffer(index);
    }

    @Override
    public Object getPathString() {
        try {
            ReaderDescriptor descriptor = ((ComponentSet) this.codec).reader.lookup(((Metadata) this.resource).getPath());
            String str = descriptor.value;
            // Drops one trailing '#', so a value of abc# becomes abc. Any lookup failure yields an
            // empty string.
            return str.endsWith("#") ? str.substring(0, str.length() - 1) : str;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void queueSecureInput(int index, CryptoInfoHolder cryptoInfoHolder, long timeUs, int flags) {
        ((MediaCodec) this.codec).queueSecureInputBuffer(index, 0, cryptoInfoHolder.cryptoInfo, timeUs, flags);
    }

    /**
     * Both queue methods take data from offset 0 of the input buffer.
     */
    @Override
    public void queueInput(int index, long timeUs, int size, int flags) {
        ((MediaCodec) this.codec).queueInputBuffer(index, 0, size, timeUs, flags);
    }

    @Override
    public void release() {
        LoudnessControl loudnessControl = (LoudnessControl) this.resource;
        MediaCodec mediaCodec = (MediaCodec) this.codec;
        try {
            int sdk = Build.VERSION.SDK_INT;
            // The codec is stopped before release only on API 30 to 32.
            if (sdk >= 30 && sdk < 33) {
                mediaCodec.stop();
            }
        } finally {
            // The finally block runs loudness removal and release even if stop throws.
            if (Build.VERSION.SDK_INT >= 35 && loudnessControl != null) {
                loudnessControl.removeCodec(mediaCodec);
            }
            mediaCodec.release();
        }
    }

    /**
     * Passing false drops the buffer without rendering it. The variant below renders it at the
     * given timestamp in nanoseconds.
     */
    @Override
    public void releaseOutput(int index) {
        ((MediaCodec) this.codec).releaseOutputBuffer(index, false);
    }

    @Override
    public void releaseOutputAt(int index, long renderTimeNs) {
        ((MediaCodec) this.codec).releaseOutputBuffer(index, renderTimeNs);
    }

    /**
     * The listener is wrapped in a forwarder bound to this adapter and runs on the given handler.
     */
    @Override
    public void setFrameRenderedListener(FrameRenderListener listener, Handler handler) {
        ((MediaCodec) this.codec).setOnFrameRenderedListener(new FrameRenderedForwarder(this, listener), handler);
    }

    @Override
    public void setOutputSurface2(Surface surface) {
        ((MediaCodec) this.codec).setOutputSurface(surface);
    }

    @Override
    public void setParameters2(Bundle bundle) {
        ((MediaCodec) this.codec).setParameters(bundle);
    }

    @Override
    public void setScalingMode(int mode) {
        ((MediaCodec) this.codec).setVideoScalingMode(mode);
    }

    @Override
    public ByteBuffer getInputBuffer2(int index) {
        return ((MediaCodec) this.codec).getInputBuffer(index);
    }

    @Override
    public void detachOutputSurface() {
        CodecApiHelper.detachOutputSurface((MediaCodec) this.codec);
    }
}
