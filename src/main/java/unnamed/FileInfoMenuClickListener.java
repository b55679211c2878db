/*
 * Opens a details dialog for the chosen file, using the fragment's server info.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

public final class FileInfoMenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final FileListFragment fragment;
    public final Metadata file;

    public FileInfoMenuClickListener(FileListFragment fragment, Metadata file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FileDetailsDialogFragment details = new FileDetailsDialogFragment();
        details.serverInfo = fragment.serverInfo;
        details.metadata = file;
        // The transfer task is copied only when present, leaving the dialog's own default
        // otherwise.
        if (file.syncInfo != null) {
            details.transferTask = file.syncInfo;
        }
        // Shown through the parent fragment manager under the tag FileInfoFragment; returning true
        // marks the click as handled.
        details.show(fragment.getParentFragmentManager(), "FileInfoFragment");
        return true;
    }
}
