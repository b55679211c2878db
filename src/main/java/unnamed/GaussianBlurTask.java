/*
 * Lets a Gaussian blur filter's r() be scheduled through anything that accepts a Runnable, such as
 * an executor or handler; the filter is held by a final reference.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Runnable that invokes {@code r()} on a Gaussian blur filter.
 */
public final class GaussianBlurTask implements Runnable {

    public final GPUImageGaussianBlurFilter filter;

    /**
     * @param filter the filter to run
     */
    public GaussianBlurTask(final GPUImageGaussianBlurFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        this.filter.r();
    }
}
