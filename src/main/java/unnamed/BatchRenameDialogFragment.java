/*
 * Asks for one base name, then renames each item in the selection to that name, a space and its
 * 1-based position, plus the file's own extension. The renames run in one background task, and the
 * browser reloads afterwards. items, serverInfo and fileListFragment are read only when OK is
 * pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/**
 * Renames several items at once: each becomes the given name with its number in the selection
 * ("photo 1.jpg", "photo 2.jpg" ...), keeping its own extension; then the browser reloads.
 */
public final class BatchRenameDialogFragment extends DialogFragment {
    public ArrayList<Metadata> items;
    public ServerInfo serverInfo;
    public FileListFragment fileListFragment;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText name = new EditText(requireContext());
        name.setSingleLine(true);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.localfolder_rename)
                .setView(name)
                .setPositiveButton(R.string.ok, (dialog, which) -> rename(name.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener())
                .create();
    }

    private void rename(String base) {
        // A name that is empty after trimming, or no selection, does nothing: no provider is made
        // and the browser keeps its state.
        if (base.isEmpty() || items == null) {
            return;
        }
        // The selection and browser are copied into locals, so the background loop works on the
        // items as they were when OK was pressed.
        ArrayList<Metadata> list = new ArrayList<>(items);
        FileListFragment browser = fileListFragment;
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(requireContext(), serverInfo, null);
        browser.showLoading(false);
        TaskDispatcher.execute(() -> {
            for (int i = 0; i < list.size(); i++) {
                Metadata item = list.get(i);
                // Folders get no extension, and an empty extension adds no dot. With base "photo",
                // a folder in third place becomes "photo 3", and a file whose extension is jpg
                // becomes "photo 3.jpg".
                String ext = item.isDirectory ? "" : PathUtils.getExtension(item.getName());
                provider.rename(item, base + " " + (i + 1) + (ext.isEmpty() ? "" : "." + ext));
            }
            // The refresh is posted once, after the loop has sent every rename, so the browser
            // reloads a single time.
            TaskDispatcher.post(browser::refreshContent);
        });
    }
}
