/*
 * GL surface view that draws output buffers through a RendererHelper, using an OpenGL ES 2 context
 * that is kept across pauses. setOutputBuffer swaps in the newest buffer atomically and requests a
 * render only when no buffer was pending.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * A {@link GLSurfaceView} that renders output buffers to the surface.
 */
public final class VideoGLSurfaceView extends GLSurfaceView implements OutputBufferRenderer {
    public final RendererHelper renderer;

    public VideoGLSurfaceView(Context context) {
        super(context, null);

        renderer = new RendererHelper(this);

        // These context settings come before setRenderer, which GLSurfaceView requires.
        setPreserveEGLContextOnPause(true);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(VideoGLSurfaceView.RENDER_MODE);
   }

    @Deprecated
    @SuppressWarnings("deprecation")
    public OutputBufferRenderer getVideoDecoderOutputBufferRenderer() {
        return this;
    }

    public void setOutputBuffer(OutputBuffer output) {
        // A null from getAndSet means nothing was queued, so a draw is requested; otherwise an
        // undrawn buffer was replaced, and that is reported instead.
        if (renderer.pendingOutputBuffer.getAndSet(output) == null) {
            renderer.surfaceView.requestRender();
            return;
        }
        RenderEvents.onPendingBufferReplaced();
    }

    static {
        // Zero equals GLSurfaceView.RENDERMODE_WHEN_DIRTY, so a frame is drawn only after
        // requestRender.
        RENDER_MODE = 0;
    }

    public static final int RENDER_MODE;
}
