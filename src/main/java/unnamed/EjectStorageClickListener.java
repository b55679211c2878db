package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;

/**
 * Eject on a removable volume's row: apps can't unmount a volume, so the system's storage
 * settings open, where the volume is ejected.
 */
public final class EjectStorageClickListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment2 fragment;
    public final String volumePath;

    public EjectStorageClickListener(FileListFragment2 fragment, String volumePath) {
        this.fragment = fragment;
        this.volumePath = volumePath;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        return true;
    }
}
