package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;

import np.NPFog;

/**
 * A row of the local file picker: a folder opens (unless folders are being picked), anything
 * else is picked or unpicked.
 */
public final class FileItemClickListener implements AdapterView.OnItemClickListener {
    public final FilePickerDialogFragment fragment;

    public FileItemClickListener(FilePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= fragment.files.size()) {
            return;
        }
        Metadata item = (Metadata) fragment.files.get(position);
        if (item.isDirectory && !fragment.selectingFolders) {
            open(fragment, item.getPath());
            return;
        }
        FilePickerDialogFragment.onItemClicked(fragment, item);
    }

    /** Shows the given folder in the picker, with its name as the title. */
    static void open(FilePickerDialogFragment fragment, String path) {
        fragment.currentPath = path;
        if (fragment.getView() != null) {
            ((TextView) fragment.getView().findViewById(NPFog.d(2099956707))).setText(new File(path).getName());
        }
        fragment.loadFiles();
    }
}
