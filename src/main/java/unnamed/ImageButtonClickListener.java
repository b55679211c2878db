/*
 * Moves the local file picker one folder up by handing the parent of its current path to
 * FileItemClickListener.open.
 */
package unnamed;

import android.os.Environment;
import android.view.View;

import java.io.File;

/** The local file picker's up button: the parent folder, down to the storage root. */
public final class ImageButtonClickListener implements View.OnClickListener {
    public final FilePickerDialogFragment fragment;

    public ImageButtonClickListener(FilePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String root = Environment.getExternalStorageDirectory().getPath();
        File parent = new File(fragment.currentPath).getParentFile();
        // Stops at the storage root: nothing opens when the current path is the root or the parent
        // falls outside it.
        if (parent != null && !fragment.currentPath.equals(root) && parent.getPath().startsWith(root)) {
            FileItemClickListener.open(fragment, parent.getPath());
        }
    }
}
