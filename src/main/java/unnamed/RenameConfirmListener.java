/*
 * OK on the rename dialog: the name, plus "." and the extension when one is given, goes to the
 * folder's provider in the background; the folder then loads again, or the error is shown.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.alrinex.fileexplorer.Metadata;

import np.NPFog;

/**
 * Built by the rename menu with the row's metadata and the dialog's two fields; the fields are
 * read only when OK is pressed, so the text typed last is what gets sent.
 */
public final class RenameConfirmListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;
    public final EditText nameText;
    public final EditText extensionText;

    public RenameConfirmListener(FileListFragment fragment, Metadata metadata, EditText nameText, EditText extensionText) {
        this.fragment = fragment;
        this.metadata = metadata;
        this.nameText = nameText;
        this.extensionText = extensionText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameText.getText().toString();
        String extension = extensionText.getText().toString();
        // The extension field is gone for folders, so a folder's name goes through as typed. For a
        // file, name "report" with extension "pdf" becomes "report.pdf"; an empty extension leaves
        // "report" with no trailing dot.
        if (extensionText.getVisibility() == View.VISIBLE && !extension.isEmpty()) {
            name = name + "." + extension;
        }
        // The lambdas below need an effectively final copy, because name may have been reassigned
        // above.
        String newName = name;
        // The provider is fetched on the main thread, where the fragment's context is reached, and
        // then captured by the background task.
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(fragment.requireContext(), fragment.serverInfo, null);
        fragment.showLoading(false);
        TaskDispatcher.execute(() -> {
            Result result = provider.rename(metadata, newName);
            // Back on the main thread, because the loading view, the list refresh and any message
            // all touch the UI.
            TaskDispatcher.post(() -> {
                fragment.hideLoading();
                if (result.success) {
                    fragment.refreshContent();
                } else if (result.error != null) {
                    FileUtils.postToMainWithStrings(fragment.requireContext(),
                            fragment.getString(NPFog.d(2100677074)), result.error.getMessage());
                }
            });
        });
    }
}
