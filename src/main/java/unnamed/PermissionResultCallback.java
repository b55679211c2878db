/*
 * Serves either a file list or a server folder picker, whichever constructor filled in its field.
 * On a grant it reloads that owner's current folder or metadata, and a refusal leaves both as they
 * are.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * Storage permission answered: when granted, the browser (or the server folder picker) loads
 * its folder.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final FileListFragment fragment;

    public final ServerFolderPickerDialog picker;

    public PermissionResultCallback(FileListFragment fragment) {
        this.fragment = fragment;
        this.picker = null;
    }

    public PermissionResultCallback(ServerFolderPickerDialog picker) {
        this.fragment = null;
        this.picker = picker;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // The picker is tested first; when it is null the fragment constructor was used, so
        // fragment is set for the other branch.
        if (Boolean.TRUE.equals(granted) && picker != null) {
            picker.loadMetadata(picker.metadata);
        } else if (Boolean.TRUE.equals(granted)) {
            fragment.loadFolder(fragment.currentFolder);
        }
    }
}
