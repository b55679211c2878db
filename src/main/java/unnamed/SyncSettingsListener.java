/*
 * "Sync settings" on a sync of the Synced folder: opens its settings.
 */
package unnamed;

import android.view.MenuItem;

public final class SyncSettingsListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final PreviewInfo previewInfo;

    public SyncSettingsListener(FileListFragment fragment, PreviewInfo previewInfo) {
        this.fragment = fragment;
        this.previewInfo = previewInfo;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The dialog gets a NewSyncHost built on this fragment.
        NewSyncDialogFragment dialog = new NewSyncDialogFragment(new NewSyncHost(fragment));
        // The sync is set before show so the dialog has this sync's settings when it builds its
        // view.
        dialog.sync = previewInfo;
        dialog.show(fragment.getParentFragmentManager(), "NewSyncFragment");
        // Returning true marks the menu click as handled.
        return true;
    }
}
