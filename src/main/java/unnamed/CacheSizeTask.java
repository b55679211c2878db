/*
 * Measures the cache in execute and writes the formatted size into the clear_cache preference's
 * summary in onComplete. The size field carries the result from one step to the other.
 */
package unnamed;

import android.content.Context;

import com.alrinex.apps.fileexplorerfree.R;

/** Measures the file cache in the background and shows the size on the clear-cache entry. */
public final class CacheSizeTask implements ActionTask {
    public final FileManagerSettingsDialog.SettingsFragment fragment;
    private final Context context;
    private long size;

    public CacheSizeTask(FileManagerSettingsDialog.SettingsFragment fragment) {
        this.fragment = fragment;
        // The application context is kept so measuring doesn't need the fragment to stay attached.
        // requireContext throws if the fragment is not attached when this is made.
        this.context = fragment.requireContext().getApplicationContext();
    }

    @Override
    public void execute() {
        size = CacheManager.usedSize(context);
    }

    @Override
    public void onComplete() {
        // The fragment may have left the screen while measuring; then the size is dropped.
        if (fragment.isAdded()) {
            fragment.findPreference("clear_cache").setSummary(
                    context.getString(R.string.settings_cache_used_size, FileUtils.formatFileSize(size)));
        }
    }
}
