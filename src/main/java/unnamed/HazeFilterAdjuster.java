/*
 * Maps a progress value onto both parameters of a GPUImageHazeFilter, each interpolated between
 * -0.3 and 0.3.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;

public final class HazeFilterAdjuster extends FilterAdjuster {
    public HazeFilterAdjuster(GPUImageFilter gPUImageFilter) {
        super(gPUImageFilter);
    }

    @Override // unnamed.FilterAdjuster
    public final void adjust(int i) {
        this.progress = i;
        GPUImageHazeFilter gPUImageHazeFilter = (GPUImageHazeFilter) this.filter;
        float interpolate = FilterAdjuster.interpolate(-0.3f, 0.3f, i);
        // Each call assigns one field inside the argument list and passes the other stored field,
        // so both fields end up holding the same value.
        gPUImageHazeFilter.k(gPUImageHazeFilter.k = interpolate, gPUImageHazeFilter.l);
        float interpolate2 = FilterAdjuster.interpolate(-0.3f, 0.3f, i);
        gPUImageHazeFilter.k(gPUImageHazeFilter.m = interpolate2, gPUImageHazeFilter.n);
    }
}
