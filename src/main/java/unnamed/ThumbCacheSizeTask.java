/*
 * execute measures the thumbnail folder in the background and keeps the result in size. onComplete
 * then writes it, formatted, into the clear_thumb_cache summary.
 */
package unnamed;

import android.content.Context;

import com.alrinex.apps.fileexplorerfree.R;

/** Measures the thumbnail cache in the background and shows the size on its clear entry. */
public final class ThumbCacheSizeTask implements ActionTask {
    public final FileManagerSettingsDialog.SettingsFragment fragment;
    private final Context context;
    private long size;

    public ThumbCacheSizeTask(FileManagerSettingsDialog.SettingsFragment fragment) {
        this.fragment = fragment;
        // Taken in the constructor while the fragment is attached, because requireContext throws
        // once the fragment is detached.
        this.context = fragment.requireContext().getApplicationContext();
    }

    @Override
    public void execute() {
        size = CacheManager.sizeOf(CacheManager.thumbnailFolder(context));
    }

    @Override
    public void onComplete() {
        // The preference is updated only while the fragment is still added.
        if (fragment.isAdded()) {
            fragment.findPreference("clear_thumb_cache").setSummary(
                    context.getString(R.string.settings_cache_used_size, FileUtils.formatFileSize(size)));
        }
    }
}
