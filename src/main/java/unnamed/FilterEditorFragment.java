/*
 * Shows a picker of preset photo looks over an image that already carries the user's saved
 * adjustments. onViewCreated reads the adjustment entries from the shared CropState, builds one
 * GPU filter for each entry whose value is not 50, and renders the source bitmap through that
 * group once. It then shows the result in a GPUImageView and lists the preset filters with a 270
 * by 270 thumbnail of that result. If CropState holds a saved preset class, that preset is
 * reselected and applied to the view. saveSelectedFilter writes the current pick back to the same
 * CropState, so the next onViewCreated can restore it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.fileexplorer.filereaders.photo.editor.filters.HighlightsFilter;
import com.alrinex.fileexplorer.filereaders.photo.editor.filters.NoneFilter;
import com.alrinex.fileexplorer.filereaders.photo.editor.filters.PolarizeFilter;
import com.alrinex.fileexplorer.filereaders.photo.editor.filters.PurpleHazeFilter;
import com.alrinex.fileexplorer.filereaders.photo.editor.filters.RedscaleFilter;
import com.alrinex.fileexplorer.filereaders.photo.editor.filters.ShadowsFilter;
import com.alrinex.fileexplorer.filereaders.photo.editor.filters.SunkissedFilter;
import com.alrinex.fileexplorer.filereaders.photo.editor.filters.VignetteFilter;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import np.NPFog;

public final class FilterEditorFragment extends BaseFragment {
    /**
     * The unedited input; each onViewCreated starts again from this bitmap rather than from an
     * earlier rendered result.
     */
    public final Bitmap sourceBitmap;
    /**
     * Read in onViewCreated for the adjustment entries and the saved preset class, and written by
     * saveSelectedFilter; this shared object is what links a pick made here to the next time the
     * view is built.
     */
    public final CropState filterState;
    public GPUImageView imageView;
    /**
     * Preset filters in display order; the adapter gets this same list, so an index here is the
     * same position the adapter uses, with NoneFilter always at index 0.
     */
    public ArrayList filterList;
    /**
     * Null until a saved preset is restored in onViewCreated; saveSelectedFilter treats null the
     * same as NoneFilter.
     */
    public GPUImageFilter selectedFilter;

    public FilterEditorFragment(Bitmap bitmap, CropState state) {
        this.sourceBitmap = bitmap;
        this.filterState = state;
    }

    @Override
    public final void saveSelectedFilter() {
        CropState state = this.filterState;
        GPUImageFilter filter = this.selectedFilter;
        if(filter != null && !(filter instanceof NoneFilter)) {
            state.selectedFilterClass = filter.getClass();
        } else {
            state.selectedFilterClass = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(NPFog.d(2100283853), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Object filterInstance;
        super.onViewCreated(view, savedInstanceState);
        // The pipeline and the group are new on every call, so adjustments are rebuilt from
        // CropState each time and never stack on an earlier render.
        FilterPipeline pipeline = new FilterPipeline(this.getContext());
        GPUImageFilterGroup gpuGroup = new GPUImageFilterGroup();
        CropState state = this.filterState;
        ArrayList adjustments = state.filterEntries;
        // With no entries the group stays empty and the source bitmap is shown unchanged.
        if(adjustments.size() > 0) {
            try {
                Iterator iterator = adjustments.iterator();
                while ((iterator.hasNext())) {
                    FilterEntry adjustment = (FilterEntry)iterator.next();
                    // Each entry names a filter class and a new instance is made reflectively
                    // through its no-argument constructor, so every class stored in an entry needs
                    // an accessible one.
                    GPUImageFilter filter = (GPUImageFilter) adjustment.filterClass.newInstance();
                    // The order of these instanceof tests matters: in GPUImage,
                    // GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter, which extends
                    // GPUImage3x3TextureSamplingFilter. The more specific checks must come first,
                    // or an emboss entry would get the generic convolution controller instead of
                    // EmbossFilterController.
                    if (filter instanceof GPUImageSharpenFilter) {
                        GPUImageSharpenFilter filterType = (GPUImageSharpenFilter) filter;
                        filterInstance = new SharpenFilterController(filterType);
                    } else if (filter instanceof GPUImageSepiaToneFilter) {
                        GPUImageSepiaToneFilter filterType = (GPUImageSepiaToneFilter) filter;
                        filterInstance = new SepiaToneFilterController(filterType);
                    } else if (filter instanceof GPUImageContrastFilter) {
                        GPUImageContrastFilter filterType = (GPUImageContrastFilter) filter;
                        filterInstance = new ContrastAdjuster(filterType);
                    } else if (filter instanceof GPUImageGammaFilter) {
                        GPUImageGammaFilter filterType = (GPUImageGammaFilter) filter;
                        filterInstance = new GammaFilterAdjuster(filterType);
                    } else if (filter instanceof GPUImageBrightnessFilter) {
                        GPUImageBrightnessFilter filterType = (GPUImageBrightnessFilter) filter;
                        filterInstance = new BrightnessFilterController(filterType);
                    } else if (filter instanceof GPUImageSobelEdgeDetectionFilter) {
                        GPUImageSobelEdgeDetectionFilter filterType = (GPUImageSobelEdgeDetectionFilter) filter;
                        filterInstance = new SobelEdgeAdjuster(filterType);
                    } else if (filter instanceof GPUImageThresholdEdgeDetectionFilter) {
                        GPUImageThresholdEdgeDetectionFilter filterType = (GPUImageThresholdEdgeDetectionFilter) filter;
                        filterInstance = new ThresholdEdgeFilterController(filterType);
                    } else if (filter instanceof GPUImageEmbossFilter) {
                        GPUImageEmbossFilter filterType = (GPUImageEmbossFilter) filter;
                        filterInstance = new EmbossFilterController(filterType);
                    } else if (filter instanceof GPUImage3x3ConvolutionFilter) {
                        GPUImage3x3ConvolutionFilter filterType = (GPUImage3x3ConvolutionFilter) filter;
                        filterInstance = new Convolution3x3FilterController(filterType);
                    } else if (filter instanceof GPUImage3x3TextureSamplingFilter) {
                        GPUImage3x3TextureSamplingFilter filterType = (GPUImage3x3TextureSamplingFilter) filter;
                        filterInstance = new TextureSampling3x3FilterController(filterType);
                    } else if (filter instanceof GPUImageHueFilter) {
                        GPUImageHueFilter filterType = (GPUImageHueFilter) filter;
                        filterInstance = new HueFilterController(filterType);
                    } else if (filter instanceof GPUImagePosterizeFilter) {
                        GPUImagePosterizeFilter filterType = (GPUImagePosterizeFilter) filter;
                        filterInstance = new PosterizeFilterController(filterType);
                    } else if (filter instanceof GPUImagePixelationFilter) {
                        GPUImagePixelationFilter filterType = (GPUImagePixelationFilter) filter;
                        filterInstance = new PixelationFilterController(filterType);
                    } else if (filter instanceof GPUImageSaturationFilter) {
                        GPUImageSaturationFilter filterType = (GPUImageSaturationFilter) filter;
                        filterInstance = new SaturationFilterController(filterType);
                    } else if (filter instanceof GPUImageExposureFilter) {
                        GPUImageExposureFilter filterType = (GPUImageExposureFilter) filter;
                        filterInstance = new ExposureFilterController(filterType);
                    } else if (filter instanceof HighlightsFilter) {
                        HighlightsFilter filterType = (HighlightsFilter) filter;
                        filterInstance = new HighlightsFilterController(filterType);
                    } else if (filter instanceof ShadowsFilter) {
                        ShadowsFilter filterType = (ShadowsFilter) filter;
                        filterInstance = new ShadowsFilterController(filterType);
                    } else if (filter instanceof GPUImageMonochromeFilter) {
                        GPUImageMonochromeFilter filterType = (GPUImageMonochromeFilter) filter;
                        filterInstance = new MonochromeFilterController(filterType);
                    } else if (filter instanceof GPUImageOpacityFilter) {
                        GPUImageOpacityFilter filterType = (GPUImageOpacityFilter) filter;
                        filterInstance = new OpacityFilterController(filterType);
                    } else if (filter instanceof GPUImageRGBFilter) {
                        GPUImageRGBFilter filterType = (GPUImageRGBFilter) filter;
                        filterInstance = new RgbFilterController(filterType);
                    } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                        GPUImageWhiteBalanceFilter filterType = (GPUImageWhiteBalanceFilter) filter;
                        filterInstance = new WhiteBalanceFilterController(filterType);
                    } else if (filter instanceof GPUImageVignetteFilter) {
                        GPUImageVignetteFilter filterType = (GPUImageVignetteFilter) filter;
                        filterInstance = new VignetteFilterController(filterType);
                    } else if (filter instanceof GPUImageLuminanceThresholdFilter) {
                        GPUImageLuminanceThresholdFilter filterType = (GPUImageLuminanceThresholdFilter) filter;
                        filterInstance = new LuminanceThresholdFilterController(filterType);
                    } else if (filter instanceof GPUImageDissolveBlendFilter) {
                        GPUImageDissolveBlendFilter filterType = (GPUImageDissolveBlendFilter) filter;
                        filterInstance = new DissolveBlendFilterController(filterType);
                    } else if (filter instanceof GPUImageGaussianBlurFilter) {
                        GPUImageGaussianBlurFilter filterType = (GPUImageGaussianBlurFilter) filter;
                        filterInstance = new GaussianBlurFilterController(filterType);
                    } else if (filter instanceof GPUImageCrosshatchFilter) {
                        GPUImageCrosshatchFilter filterType = (GPUImageCrosshatchFilter) filter;
                        filterInstance = new CrosshatchFilterController(filterType);
                    } else if (filter instanceof GPUImageBulgeDistortionFilter) {
                        GPUImageBulgeDistortionFilter filterType = (GPUImageBulgeDistortionFilter) filter;
                        filterInstance = new BulgeDistortionAdjuster(filterType);
                    } else if (filter instanceof GPUImageGlassSphereFilter) {
                        GPUImageGlassSphereFilter filterType = (GPUImageGlassSphereFilter) filter;
                        filterInstance = new GlassSphereFilterController(filterType);
                    } else if (filter instanceof GPUImageHazeFilter) {
                        GPUImageHazeFilter filterType = (GPUImageHazeFilter) filter;
                        filterInstance = new HazeFilterAdjuster(filterType);
                    } else if (filter instanceof GPUImageSphereRefractionFilter) {
                        GPUImageSphereRefractionFilter filterType = (GPUImageSphereRefractionFilter) filter;
                        filterInstance = new SphereRefractionFilterController(filterType);
                    } else if (filter instanceof GPUImageSwirlFilter) {
                        GPUImageSwirlFilter filterType = (GPUImageSwirlFilter) filter;
                        filterInstance = new SwirlFilterController(filterType);
                    } else if (filter instanceof GPUImageColorBalanceFilter) {
                        GPUImageColorBalanceFilter filterType = (GPUImageColorBalanceFilter) filter;
                        filterInstance = new ColorBalanceFilterController(filterType);
                    } else if (filter instanceof GPUImageLevelsFilter) {
                        GPUImageLevelsFilter filterType = (GPUImageLevelsFilter) filter;
                        filterInstance = new LevelsFilterController(filterType);
                    } else if (filter instanceof GPUImageBilateralBlurFilter) {
                        GPUImageBilateralBlurFilter filterType = (GPUImageBilateralBlurFilter) filter;
                        filterInstance = new BilateralBlurFilterController(filterType);
                    } else if (filter instanceof GPUImageTransformFilter) {
                        GPUImageTransformFilter filterType = (GPUImageTransformFilter) filter;
                        filterInstance = new TransformFilterController(filterType);
                    } else if (filter instanceof GPUImageSolarizeFilter) {
                        GPUImageSolarizeFilter filterType = (GPUImageSolarizeFilter) filter;
                        filterInstance = new SolarizeFilterController(filterType);
                    } else if (filter instanceof GPUImageVibranceFilter) {
                        GPUImageVibranceFilter filterType = (GPUImageVibranceFilter) filter;
                        filterInstance = new VibranceFilterController(filterType);
                    } else {
                        // A class with no controller here gets null; such a filter is still added
                        // to the group below, keeping its own default parameters, whenever its
                        // entry value is not 50.
                        filterInstance = null;
                    }
                    // entries left at 50 are not applied
                    if(adjustment.value != 50) {
                        // The controller is a local and is discarded after setValue; only the
                        // filter itself is kept, inside the group.
                        if (filterInstance != null) {
                            ((Adjuster) filterInstance).setValue(adjustment.value);
                        }
                        // Filters join the group in the same order as the entries in CropState,
                        // which is the order GPUImageFilterGroup runs them.
                        gpuGroup.addFilter(filter);
                    }
                }
            } catch (Exception e) {
                // A failure on any entry, such as a class that cannot be instantiated or cast,
                // ends the whole loop. Filters added before it stay in the group, later entries
                // are skipped, and the error is only logged, so the screen still opens.
                Log.e("[AppLog]", e.getMessage(), e);
            }
        }

        // Starts as the source and is replaced only when there is something to render.
        Bitmap processedBitmap = this.sourceBitmap;
        // Rendering runs only when gpuGroup.k is non-empty; if every entry was 50, or the loop
        // failed before adding any filter, the source bitmap is used as it is.
        if(gpuGroup.k.size() > 0) {
            // The group becomes the pipeline's filter and a RenderTask for it is queued on the
            // pipeline's own renderQueue before execute and process run. The bitmap that process
            // returns is then used both for display and for the thumbnail.
            pipeline.filter = gpuGroup;
            pipeline.renderQueue.add(new RenderTask(pipeline.renderQueue, gpuGroup));
            pipeline.execute();
            processedBitmap = pipeline.process(processedBitmap);
        }
        // imageView is assigned only here, so it stays null until the view has been created.
        this.imageView = view.findViewById(NPFog.d(2099956437));
        // The float cast keeps the fraction: a 4000 by 3000 result gives 1.3333, where integer
        // division would give 1.
        float ratio = (float)processedBitmap.getWidth() / processedBitmap.getHeight();
        this.imageView.setRatio(ratio);
        this.imageView.setImage(processedBitmap);
        // extractThumbnail centre-crops and scales the image to 270 by 270. Taking it from the
        // processed bitmap means the picker previews already include the saved adjustments.
        Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(processedBitmap, 270, 270);
        // This order is the on-screen order and the index the adapter's selectedPosition refers
        // to, from NoneFilter at 0 and GPUImageGrayscaleFilter at 1 up to GPUImageSketchFilter at
        // 9.
        ArrayList avaliableFilters = new ArrayList<>();
        avaliableFilters.add(new NoneFilter());
        avaliableFilters.add(new GPUImageGrayscaleFilter());
        avaliableFilters.add(new RedscaleFilter());
        avaliableFilters.add(new PurpleHazeFilter());
        avaliableFilters.add(new GPUImageSepiaToneFilter());
        avaliableFilters.add(new SunkissedFilter());
        avaliableFilters.add(new VignetteFilter());
        avaliableFilters.add(new PolarizeFilter());
        avaliableFilters.add(new GPUImageHalftoneFilter());
        avaliableFilters.add(new GPUImageSketchFilter());
        this.filterList = avaliableFilters;
        requireContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(1, 0);
        RecyclerView recyclerView = view.findViewById(NPFog.d(2099956438));
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter receives the same list instance stored in filterList, so positions in the
        // two always match.
        FilterListAdapter listAdapter = new FilterListAdapter(this.getContext(), thumbnailBitmap, avaliableFilters);
        CropState filterState = this.filterState;
        // A null class means nothing was saved or NoneFilter was picked, so no entry is
        // highlighted and the view shows the adjusted image without a preset.
        if(filterState.selectedFilterClass != null) {
            Iterator filtersIterator = avaliableFilters.iterator();

            // position advances in step with the iterator, so it always equals the list index of
            // the current filter.
            for (int position = 0; filtersIterator.hasNext(); ++position) {
                GPUImageFilter filter = (GPUImageFilter) filtersIterator.next();
                // Matching uses exact class equality rather than instanceof, so a subclass of the
                // saved class would not match. For a saved GPUImageSepiaToneFilter class, the loop
                // stops at position 4.
                if (filter.getClass().equals(filterState.selectedFilterClass)) {
                    // selectedPosition is set before the adapter is attached by setAdapter below.
                    // The matched instance becomes both the view's filter and selectedFilter, so
                    // if the user changes nothing, saveSelectedFilter writes the same class back.
                    listAdapter.selectedPosition = position;
                    this.imageView.setFilter(filter);
                    this.selectedFilter = filter;
                    break;
                }
            }
        }
        recyclerView.setAdapter(listAdapter);

        // The listener receives both this fragment and the adapter. It is set only after the
        // adapter is on the RecyclerView, so until this line the adapter has no listener.
        FilterSelectListener selectListener = new FilterSelectListener(this, listAdapter);
        listAdapter.listener = selectListener;
    }
}
