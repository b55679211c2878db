/*
 * Runs one of two posted actions chosen by kind: 0 calls r on the blur filter, and any other value
 * advances the radar sweep one step.
 */
package unnamed;

import android.graphics.Matrix;

import com.alrinex.fileexplorer.ui.widget.RadarView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((GPUImageBoxBlurFilter) this.target).r();
                return;
            // Rebuilds the rotation each tick as stepAngle times step around the view centre, so
            // stepAngle 6 at step 3 gives 18 degrees; the invalidate then redraws with it.
            default:
                RadarAnimation radarAnimation = (RadarAnimation) this.target;
                RadarView radarView = radarAnimation.radarView;
                radarView.step++;
                radarView.matrix = new Matrix();
                Matrix matrix = radarView.matrix;
                float f = radarView.stepAngle;
                int step = radarView.step;
                // Rotate around the view's center
                matrix.preRotate(f * step, radarView.size / 2, radarView.size / 2);
                radarAnimation.targetView.invalidate();
                return;
        }
    }
}
