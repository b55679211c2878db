/*
 * Base for preference screens: subclasses fill the screen in the no-argument onCreatePreferences,
 * which the library's two-argument callback calls, and can load a preference XML resource with
 * addPreferences.
 */
package unnamed;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/** The app's preference screens: each fills itself in onCreatePreferences(). */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    public abstract void onCreatePreferences();

    public void addPreferences(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences();
    }
}
