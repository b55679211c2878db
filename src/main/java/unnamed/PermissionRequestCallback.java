/*
 * Registered as the callback for a camera permission request: on a grant it replays the fragment's
 * take-photo menu item, so the photo flow starts again with permission held.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * Camera permission answered: when granted, the take-photo action runs again.
 */
public final class PermissionRequestCallback implements ActivityResultCallback<Boolean> {
    public final FileListFragment fragment;

    public PermissionRequestCallback(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // A null answer counts as refused, and without a toolbar there is no menu item to replay.
        if (Boolean.TRUE.equals(granted) && fragment.toolbar != null) {
            fragment.toolbar.getMenu().performIdentifierAction(R.id.folderlist_menu_take_photo, 0);
        }
    }
}
