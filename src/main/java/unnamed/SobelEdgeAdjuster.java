/*
 * Turns a slider percentage into a value from 0 to 5 and applies it to the second filter of the
 * Sobel edge detection group.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;

public final class SobelEdgeAdjuster extends FilterAdjuster {

    public SobelEdgeAdjuster(GPUImageFilter filter) {
        super(filter);
    }

    @Override
    public final void adjust(int percentage) {
        this.progress = percentage;
        GPUImageFilterGroup filterGroup = (GPUImageSobelEdgeDetectionFilter) this.filter;
        float range = FilterAdjuster.range(0.0f, 5.0f, percentage);
        GPUImage3x3TextureSamplingFilter edgeFilter =
                (GPUImage3x3TextureSamplingFilter) filterGroup.k.get(1);
        edgeFilter.n(range);
    }
}
