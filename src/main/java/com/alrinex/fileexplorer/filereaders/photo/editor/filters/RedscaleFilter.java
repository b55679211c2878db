/*
 * Same structure as PurpleHazeFilter with a different color: MonochromeFilter with 0.24 first,
 * then saturation raised to 1.8.
 */
package com.alrinex.fileexplorer.filereaders.photo.editor.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class RedscaleFilter extends GPUImageFilterGroup {
    public RedscaleFilter() {
        super();
        addFilter(new MonochromeFilter(.24f, new float[]{0.986f, 0.634f, 0.226f, 1}));
        addFilter(new GPUImageSaturationFilter(1.8f));
    }
}
