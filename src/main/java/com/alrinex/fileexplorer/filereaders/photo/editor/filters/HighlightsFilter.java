/*
 * Highlight/shadow adjustment using GPUImageHighlightShadowFilter's defaults, as a distinct type.
 */
package com.alrinex.fileexplorer.filereaders.photo.editor.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

public class HighlightsFilter extends GPUImageHighlightShadowFilter {
}
