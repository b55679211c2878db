/*
 * Must run on a thread with a current GL context, because glGenTextures needs one. It creates a
 * texture, wraps it in a SurfaceTexture stored on the RenderQueue, and starts the camera preview
 * into that texture with the RenderQueue as the frame callback.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;

import java.io.IOException;

public final class CameraPreviewStarter implements Runnable {
    public final Camera camera;
    public final RenderQueue renderer;

    public CameraPreviewStarter(RenderQueue renderer, Camera camera) {
        this.camera = camera;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        Camera camera = this.camera;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        SurfaceTexture texture = new SurfaceTexture(textures[0]);
        RenderQueue renderer = this.renderer;
        renderer.surfaceTexture = texture;

        try {
            camera.setPreviewTexture(renderer.surfaceTexture);
            camera.setPreviewCallback(this.renderer);
            camera.startPreview();
        } catch (IOException e) {
            // If the preview texture cannot be set, the error is only printed and the preview is
            // not started.
            e.printStackTrace();
        }

    }
}
