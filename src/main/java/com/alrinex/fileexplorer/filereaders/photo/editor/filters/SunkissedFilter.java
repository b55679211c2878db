/*
 * MonochromeFilter with 0.24 and a color whose fourth value is 0.5, followed by saturation 1.8
 * applied to its output.
 */
package com.alrinex.fileexplorer.filereaders.photo.editor.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class SunkissedFilter extends GPUImageFilterGroup {
    public SunkissedFilter() {
        super();
        addFilter(new MonochromeFilter(.24f, new float[]{0.986f, 0.878f, 0.24f, .5f}));
        addFilter(new GPUImageSaturationFilter(1.8f));
    }
}
