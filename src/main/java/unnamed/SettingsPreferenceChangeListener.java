/*
 * Hears every shared-preference change but acts only on the max_cache_size key.
 */
package unnamed;

import android.content.SharedPreferences;

/** A changed max_cache_size refreshes its summary in the file manager settings. */
public final class SettingsPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final FileManagerSettingsDialog.SettingsFragment fragment;

    public SettingsPreferenceChangeListener(FileManagerSettingsDialog.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The isAdded check skips the refresh for a fragment that is not attached to an activity.
        if ("max_cache_size".equals(key) && fragment.isAdded()) {
            fragment.updateCacheSizeSummary();
        }
    }
}
