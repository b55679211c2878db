/*
 * Runnable for a bilateral blur filter. It first calls the filter's b method, then uploads the
 * stored floats to the given uniform location as one two-component vector.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;

public final class BilateralBlurUniformUpdate implements Runnable {
    public final GPUImageBilateralBlurFilter filter;
    public final float[] values;
    public final int location;

    public BilateralBlurUniformUpdate(GPUImageBilateralBlurFilter gPUImageBilateralBlurFilter, int i, float[] fArr) {
        this.location = i;
        this.values = fArr;
        this.filter = gPUImageBilateralBlurFilter;
    }

    @Override
    public final void run() {
        this.filter.b();
        float[] fArr = this.values;
        FloatBuffer wrap = FloatBuffer.wrap(fArr);
        // With a count of 1, glUniform2fv reads only the first two floats, so values needs at
        // least two.
        GLES20.glUniform2fv(this.location, 1, wrap);
    }
}
