/*
 * "Backup settings" on a camera folder.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

/**
 * Menu listener that holds the fragment and the camera folder it was made for.
 */
public final class CameraRollSettingsListener implements MenuItem.OnMenuItemClickListener {
    public final androidx.fragment.app.Fragment fragment;
    public final Metadata metadata;

    public CameraRollSettingsListener(androidx.fragment.app.Fragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The settings open for the folder held here, not for anything in the menu item.
        FileListFragment.showBackupSettings(fragment, metadata);
        // Returning true marks the click as handled.
        return true;
    }
}
