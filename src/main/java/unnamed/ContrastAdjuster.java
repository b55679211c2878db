/*
 * Turns a percentage into a contrast value in the 0.0 to 2.0 range via FilterAdjuster.range and
 * applies it to the filter, also storing the raw percentage. The wrapped filter must be a
 * GPUImageContrastFilter or the cast fails.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class ContrastAdjuster extends FilterAdjuster {
    public ContrastAdjuster(GPUImageFilter filter) {
        super(filter);
    }

    @Override
    public final void setValue(int percentage) {
        this.percentage = percentage;
        GPUImageContrastFilter contrastFilter = (GPUImageContrastFilter) this.filter;
        float contrast = FilterAdjuster.range(0.0f, 2.0f, percentage);
        contrastFilter.l = contrast;
        contrastFilter.k(contrast, contrastFilter.k);
    }
}
