/*
 * Connects an integer intensity control to a GPUImage swirl filter.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;

public final class SwirlFilterController extends FilterAdjuster {
    /**
     * Sets the intensity.
     * 设置图像的扭曲漩涡的角度大小
     */
    @Override
    public final void setIntensity(final int intensity) {
        // The intensity is mapped by range onto 0.0 to 2.0 before it is handed to the filter.
        this.intensity = intensity;
        GPUImageSwirlFilter swirlFilter = (GPUImageSwirlFilter) this.filter;
        swirlFilter.k(swirlFilter.k = range(0.0f, 2.0f, intensity), swirlFilter.l);
    }

    public SwirlFilterController(GPUImageFilter filter) {
        super(filter);
    }
}
