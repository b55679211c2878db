/*
 * Filter group that runs MonochromeFilter with 0.24 and a four-value color, then saturation 1.8.
 * The group runs its filters in the order added.
 */
package com.alrinex.fileexplorer.filereaders.photo.editor.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class PurpleHazeFilter extends GPUImageFilterGroup {
    public PurpleHazeFilter() {
        super();
        addFilter(new MonochromeFilter(0.24f, new float[]{.855f, .363f, .986f, 1f}));
        addFilter(new GPUImageSaturationFilter(1.8f));
    }
}
