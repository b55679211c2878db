/*
 * Turns a slider percentage into the bulge distortion filter's parameters and records it as
 * progress.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class BulgeDistortionAdjuster extends FilterAdjuster {

    public BulgeDistortionAdjuster(GPUImageFilter filter) {
        super(filter);
    }

    @Override
    public final void adjust(int percentage) {
        this.progress = percentage;
        GPUImageBulgeDistortionFilter bulgeDistortionFilter = (GPUImageBulgeDistortionFilter) this.filter;
        // The first call stores range(0, 1, percentage) in m and passes it with n; the second
        // stores range(-1, 1, percentage) in k and passes it with l, so both pairs come from the
        // same percentage.
        bulgeDistortionFilter.k(
                bulgeDistortionFilter.m = FilterAdjuster.range(0.0f, 1.0f, percentage),
                bulgeDistortionFilter.n);
        bulgeDistortionFilter.k(
                bulgeDistortionFilter.k = FilterAdjuster.range(-1.0f, 1.0f, percentage),
                bulgeDistortionFilter.l);
    }

}
