/*
 * Scales a progress value onto a gamma between 0 and 3 and applies it to the wrapped GPUImage
 * gamma filter.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

/** @noinspection unused*/
public final class GammaFilterAdjuster extends FilterAdjuster {

    public GammaFilterAdjuster(GPUImageFilter filter) {
        super(filter);
    }

    @Override
    public final void adjust(int progress) {
        // The progress is recorded before the filter is updated.
        this.progress = progress;
        GPUImageGammaFilter filter = (GPUImageGammaFilter)super.filter;
        float gamma = FilterAdjuster.scaleProgress(0.0F, 3.0F, progress);
        // The new gamma is stored on the filter and then passed, together with the filter's k
        // field, to its k method.
        filter.l = gamma;
        filter.k(gamma, filter.k);
    }
}
