/*
 * OK on the archive dialog: the items (files and whole folders) are packed into a zip named from
 * the two fields, in the folder shown, off the main thread; the folder then loads again, or the
 * error is shown.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alrinex.fileexplorer.Metadata;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.util.ArrayList;

import np.NPFog;

public final class ArchiveConfirmListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public final EditText nameText;
    public final EditText extensionText;
    /**
     * Raw list whose items are Metadata; it is cast back inside the task.
     */
    public final ArrayList list;

    public ArchiveConfirmListener(FileListFragment fragment, EditText nameText, EditText extensionText, ArrayList list) {
        this.fragment = fragment;
        this.nameText = nameText;
        this.extensionText = extensionText;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Example: name "photos" and extension "zip" give photos.zip in the current folder.
        String name = nameText.getText() + "." + extensionText.getText();
        File archive = new File(fragment.currentFolder.getPath(), name);
        // The loading indicator appears before the task starts and is hidden on the main thread
        // whether the task succeeds or fails.
        fragment.showLoading(false);
        TaskDispatcher.execute(() -> {
            Exception error = null;
            try (ZipFile zip = new ZipFile(archive)) {
                for (Metadata item : (ArrayList<Metadata>) list) {
                    File file = new File(item.getPath());
                    if (file.isDirectory()) {
                        zip.addFolder(file);
                    } else {
                        zip.addFile(file);
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            // The value is copied into an effectively final variable, because error is reassigned
            // and so cannot be captured by the lambda posted to the main thread.
            Exception result = error;
            TaskDispatcher.post(() -> {
                fragment.hideLoading();
                if (result == null) {
                    fragment.refreshContent();
                } else {
                    // requireContext throws if the fragment is no longer attached when this runs.
                    FileUtils.postToMainWithStrings(fragment.requireContext(),
                            fragment.getString(NPFog.d(2100677074)), result.getMessage());
                }
            });
        });
    }
}
