/*
 * Pass-through GPUImageFilter that leaves the image unchanged, serving as the no-effect choice.
 */
package com.alrinex.fileexplorer.filereaders.photo.editor.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class NoneFilter extends GPUImageFilter {
}
