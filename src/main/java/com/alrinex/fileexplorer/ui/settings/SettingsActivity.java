/*
 * Shows the app's preference screen by placing SettingsFragment in the PreferenceActivity's
 * content area. The fragment loads the settings XML and keeps the summaries of max_cache_size and
 * clear_cache up to date. It also listens for preference changes: a max_cache_size change
 * refreshes its summary, and any other change clears the folder cache of the main activity's
 * current FolderListFragment. Tapping clear_cache asks for confirmation, then empties the cache
 * through CacheManager and refreshes its summary.
 */
package com.alrinex.fileexplorer.ui.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.widget.Toast;

import com.alrinex.common.AppLog;
import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.AppResources;
import com.alrinex.fileexplorer.cache.CacheManager;
import com.alrinex.fileexplorer.ui.FolderListFragment;
import com.alrinex.fileexplorer.ui.MainActivity;

public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			if (Build.VERSION.SDK_INT >= 18)
				getActionBar().setHomeAsUpIndicator(AppResources.Drawable.back);
		}

        // If the fragment transaction throws, the exception is only logged and the activity shows
        // no preferences.
        try {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
        catch (Exception ex) {
            AppLog.logException(ex);
        }
	}

	/**
	 * Any options item, such as the home/up button, closes the settings screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		finish();
		return true;
	}

	public static class SettingsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(AppResources.Xml.settings);

			updateMaxCacheSummary();
			updateCacheSummary();

			// Any key other than max_cache_size clears the folder cache of the current
			// FolderListFragment, when the main activity is showing one.
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(
					new SharedPreferences.OnSharedPreferenceChangeListener() {
						@Override
						public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
							if (key.equals("max_cache_size")) {
                                updateMaxCacheSummary();
							} else {
								// Nothing is cleared when LoadingIndicator is null or its current
								// fragment is not a FolderListFragment.
								if (AppConstants.LoadingIndicator != null && AppConstants.LoadingIndicator instanceof MainActivity) {
									MainActivity ma = AppConstants.LoadingIndicator;
									Fragment fragment = ma.getCurrentFragment();
									if (fragment != null && fragment instanceof FolderListFragment) {
										((FolderListFragment)fragment).clearFolderCache();
									}
								}
							}
						}
					});
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
			// Only clear_cache is handled here, and every other preference falls through to the
			// default handling.
			boolean ret = false;

			if ("clear_cache".equals(preference.getKey())) {
                ret = true;
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(AppResources.Strings.confirm)
                        .setMessage("Delete all cached files?")
                        .setPositiveButton(AppResources.Strings.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // An exception from clearing, the folder-list refresh or the
                                // summary update is logged and skips the remaining steps in this
                                // block. The toast below is shown either way.
                                try {
                                    CacheManager.clearCache();

                                    Fragment frag = AppConstants.LoadingIndicator.getCurrentFragment();
                                    if (frag instanceof FolderListFragment) {
                                        FolderListFragment list = (FolderListFragment) frag;
                                        list.clearFolderCache();
                                    }

                                    updateCacheSummary();
                                }
                                catch (Exception e) {
                                    AppLog.logException(e);
                                }

                                Toast.makeText(getActivity(), getResources().getString(AppResources.Strings.settings_cache_cleared_text),
                                        Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(AppResources.Strings.cancel, null).create();
                alertDialog.show();
			}

			if (!ret)
				ret = super.onPreferenceTreeClick(preferenceScreen, preference);

			return ret;
		}

        /**
         * The stored value is a number of megabytes held as a string, with "500" as the default.
         * Only exactly "1024" is shown as "1 GB", so "500" reads "500 MB" and "2048" reads "2048
         * MB".
         */
        private void updateMaxCacheSummary() {
            SharedPreferences sp = this.getPreferenceManager().getSharedPreferences();
            String val = sp.getString("max_cache_size", "500");
            //for display, the value is in MB.
            //if it is 1024 MB, then we should display it as 1 GB in UI
            if (val.equals("1024")) {
                val = "1 GB";
            } else {
                val += " MB";
            }
            findPreference("max_cache_size").setSummary(val);
        }

		/**
		 * Puts the current cache size, formatted by AppLog.formatSize, into the
		 * settings_cache_used format string. It is called when the fragment is created and after a
		 * clear.
		 */
		private void updateCacheSummary() {
			String usedCacheSize = AppLog.formatSize(CacheManager.getCacheSize());
			String s = String.format(getResources().getString(AppResources.Strings.settings_cache_used), usedCacheSize);
			findPreference("clear_cache").setSummary(s);
		}
    }
}
