package unnamed;

import android.content.DialogInterface;

/** OK on "clear cache": empties the file cache, then measures it again. */
public final class ClearCacheListener implements DialogInterface.OnClickListener {
    public final FileManagerSettingsDialog.SettingsFragment fragment;

    public ClearCacheListener(FileManagerSettingsDialog.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CacheManager.purge(fragment.requireContext());
        TaskDispatcher.dispatch(new CacheSizeTask(fragment));
    }
}
