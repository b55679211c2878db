/*
 * Shows a photo in a GPU image view with a list of adjustment filters and a scroll wheel that sets
 * the intensity. When the view is created it either rebuilds filters from the entries saved in
 * args.filters or starts with eight default adjustments. Only filters away from the neutral value
 * 50 go into one filter group, which is applied to the image. saveFilters writes the current item
 * values back into args.filters, one entry per filter class. exposureItem supplies the number
 * shown under the wheel through updateLabel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.fileexplorer.filereaders.photo.editor.filters.HighlightsFilter;
import com.alrinex.fileexplorer.filereaders.photo.editor.filters.ShadowsFilter;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;

import np.NPFog;

public final class FilterFragment extends BaseFragment {
	public final ArrayList items = new ArrayList();
	public final Bitmap bitmap;
	public final CropState args;
	public GPUImageView imageView;
	public FilterItem exposureItem;
	public GPUImageFilterGroup filterGroup;
	/**
	 * 50 is the neutral intensity; restored entries at 50 are not added to the filter group.
	 */
	public float intensity = 50;

	public FilterFragment(Bitmap bitmap, CropState args) {
        this.bitmap = bitmap;
        this.args = args;
    }

    @Override
	public final void saveFilters() {
		// Updates or inserts by filter class. An existing entry with the same class takes the new
		// value and the item is done; otherwise a new entry is appended, so this loop never adds a
		// second entry for a class.
		per_item: for (Object itemObj : this.items) {
			var item = (FilterItem) itemObj;
			var adjuster = item.adjuster;
			GPUImageFilter filter = adjuster != null ?
					adjuster.filter :
					null;

			if (filter != null) {
				var s = adjuster.value;
				Class<? extends GPUImageFilter> filterClass = filter.getClass();
				// Items without a name are saved under the filter's simple class name, so the
				// entry still has a label.
				if(item.name == null) { // fall back to the filter's class name
					item.name = adjuster.filter.getClass().getSimpleName();
				}
				var newFilterEntry = new FilterEntry(item.name, s, filterClass);
				for(FilterEntry oldFilterEntry: (ArrayList<FilterEntry>) this.args.filters){
					if(oldFilterEntry.filterClass.equals(newFilterEntry.filterClass)) {
						oldFilterEntry.value = newFilterEntry.value;
						continue per_item;
					}
				}

				this.args.filters.add(newFilterEntry);
			}
		}
	}

	public final void updateLabel() {
		if(this.exposureItem != null) {
			// The label shows exposure's value, 0 if exposure has no adjuster, or 50 when there is
			// no exposure item. The float is truncated for display, so 72.9 shows as 72.
			this.intensity = exposureItem.adjuster != null ? exposureItem.adjuster.value : 0;
		} else {
			this.intensity = 50;
		}
		// Needs the fragment's view to exist, so this may only run after onViewCreated has
		// started.
		var bottomIntensity = (TextView) this.getView().findViewById(NPFog.d(2099957292));
		bottomIntensity.setText(String.format(Locale.getDefault(), "%d", (int) this.intensity));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(NPFog.d(2100283849), container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		var bottomIntensity = (TextView) view.findViewById(NPFog.d(2099957292));
		var seekbar = (HorizontalProgressWheelView) view.findViewById(NPFog.d(2099957246));
		// The wheel reports scrolling to the listener, which also receives the label it can
		// update.
		IntensityScrollListener listener = new IntensityScrollListener(this, bottomIntensity);
		seekbar.setScrollingListener(listener);

		this.imageView = (GPUImageView)view.findViewById(NPFog.d(2099955941));

		GPUImageView imageView = this.imageView;
		// Width over height: 4000x3000 gives 1.333, so the view keeps the bitmap's proportions.
		float ratio = (float)this.bitmap.getWidth() / (float)this.bitmap.getHeight();
		imageView.setRatio(ratio);
		imageView.setImage(this.bitmap);
		this.filterGroup = new GPUImageFilterGroup();
		if (this.args.filters.size() > 0) {
			try {
				for(FilterEntry filterEntry: (ArrayList<FilterEntry>) this.args.filters){
					// Filters are rebuilt by reflection, so each saved class needs an accessible
					// no-argument constructor. Because the try surrounds the whole loop, one
					// failure is logged and all remaining entries are skipped.
					var filter = (GPUImageFilter) filterEntry.filterClass.newInstance();
					var item = new FilterItem(filter, filterEntry.name);

					// Only non-neutral values reach the group, so a restored list can leave the
					// group empty.
					if(filterEntry.value != 50){
						item.setValue(filterEntry.value);
						this.filterGroup.addFilter(filter);
					}

					if (filterEntry.filterClass.equals(GPUImageExposureFilter.class)) {
						this.exposureItem = item;
					}

					this.items.add(item);
				}
			} catch (Exception e) {
				Log.e("[Alrinex]", e.getMessage(), e);
			}
		}else{
			// Fresh start: eight default adjustments in display order, with exposure first and
			// chosen for the label.
			var gPUImageExposureFilter = new GPUImageExposureFilter();
			var string = getString(NPFog.d(2100677828));
			var exposureFilter = new FilterItem(gPUImageExposureFilter, string);
			this.items.add(exposureFilter);
			var highLights = new HighlightsFilter();
			string = getString(NPFog.d(2100677830));
			this.items.add(new FilterItem((GPUImageFilter)highLights, string));
			var shadowFilter = new ShadowsFilter();
			string = getString(NPFog.d(2100677849));
			this.items.add(new FilterItem((GPUImageFilter)shadowFilter, string));
			var brightnessFilter = new GPUImageBrightnessFilter();
			string = getString(NPFog.d(2100678168));
			this.items.add(new FilterItem(brightnessFilter, string));
			var contrastFilter = new GPUImageContrastFilter();
			string = getString(NPFog.d(2100678169));
			this.items.add(new FilterItem(contrastFilter, string));
			var saturationFilter = new GPUImageSaturationFilter();
			string = getString(NPFog.d(2100678174));
			this.items.add(new FilterItem(saturationFilter, string));
			var sharpFilter = new GPUImageSharpenFilter();
			string = getString(NPFog.d(2100677850));
			this.items.add(new FilterItem(sharpFilter, string));
			var vibranceFilter = new GPUImageVibranceFilter();
			var str_filterVibrance = getString(NPFog.d(2100677851));
			this.items.add(new FilterItem(vibranceFilter, str_filterVibrance));
			this.exposureItem = exposureFilter;
		}

		// An empty group gets the exposure filter at the neutral value, so the image view has at
		// least one filter whenever an exposure item exists.
		if (this.exposureItem != null && this.filterGroup.getFilters().size() == 0) {
			this.filterGroup.addFilter(this.exposureItem.adjuster != null ? this.exposureItem.adjuster.filter : null);
			this.exposureItem.setValue(50);
		}
		// An extra filter class from args is instantiated and added last, after all adjustments;
		// if that fails it is logged and skipped.
		var filterClass = this.args.extraFilterClass;
		if (filterClass != null) {
			try {
				var filter = filterClass.newInstance();
				this.filterGroup.addFilter((GPUImageFilter)filter);
			} catch (Exception e) {
				Log.e("[Alrinex]", e.getMessage(), e);
			}
		}

		// The group is set on the view only after every filter has been added.
		this.imageView.setFilter((GPUImageFilter)this.filterGroup);
		this.updateLabel();

		// requireContext throws if the fragment is not attached, which stops setup before the list
		// is built.
		requireContext();
		var layoutManager = new GridLayoutManager(1, 0);
		var filterRecycler = (RecyclerView) view.findViewById(NPFog.d(2099955943));
		filterRecycler.setLayoutManager(layoutManager);
		// The adapter gets the same items list that saveFilters later reads.
		var adapter = new FilterListAdapter(this.getContext(), this.items);
		filterRecycler.setAdapter(adapter);

		// The click listener is set on the adapter after it is created, and it holds both the
		// fragment and the adapter.
		var clickListener = new FilterClickListener(this, adapter);
		adapter.listener = clickListener;
	}
}
