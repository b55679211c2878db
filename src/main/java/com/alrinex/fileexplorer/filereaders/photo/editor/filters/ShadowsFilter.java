/*
 * Highlight/shadow adjustment using GPUImageHighlightShadowFilter's defaults, kept as a type
 * separate from HighlightsFilter.
 */
package com.alrinex.fileexplorer.filereaders.photo.editor.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

public class ShadowsFilter extends GPUImageHighlightShadowFilter {
}
