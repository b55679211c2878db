/*
 * Gamma adjustment fixed at 1.7 through GPUImageGammaFilter.
 */
package com.alrinex.fileexplorer.filereaders.photo.editor.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

public class PolarizeFilter extends GPUImageGammaFilter {
    public PolarizeFilter() {
        super(1.7f);
    }
}
