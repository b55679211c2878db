/*
 * Hosts the slideshow preference screen inside a dialog. The inflated layout holds a container,
 * and a child SlideshowPrefsFragment built from R.xml.slideshow_setting is added into it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;

/** The slideshow settings, opened from the image settings: whether the slideshow repeats. */
public class SlideshowSettingsFragment extends DialogFragment {

    public static class SlideshowPrefsFragment extends BasePreferenceFragment {
        @Override
        public void onCreatePreferences() {
            addPreferences(R.xml.slideshow_setting);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slideshow_setting_fragment, container, false);
        // The child fragment manager ties the preference fragment to this dialog's lifecycle, and
        // because the commit runs later, the preferences appear only after the view is returned.
        getChildFragmentManager().beginTransaction().add(R.id.slideshow_setting_content, new SlideshowPrefsFragment()).commit();
        return view;
    }
}
