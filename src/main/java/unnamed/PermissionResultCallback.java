package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * Storage permission answered: when granted, the browser loads its folder.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final FileListFragment fragment;

    public PermissionResultCallback(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            fragment.loadFolder(fragment.currentFolder);
        }
    }
}
