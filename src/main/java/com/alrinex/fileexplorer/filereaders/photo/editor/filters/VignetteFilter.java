/*
 * Vignette filter that, after the parent's setup, stores a PointF at (0.5, 0.5) in l and passes k
 * and l to setPoint.
 */
package com.alrinex.fileexplorer.filereaders.photo.editor.filters;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class VignetteFilter extends GPUImageVignetteFilter {
    public VignetteFilter()
    {
        super();
        l = new PointF(.5f, .5f);
        setPoint(k, l);
    }
}
