/*
 * Listens to a download task. Each progress event updates the transfer dialog. Completion
 * dismisses the dialog, then hands the cached copy's metadata to the result listener when there is
 * no error, or shows the error as a long toast. Both steps are posted to the main thread through
 * TaskDispatcher.
 */
package unnamed;

import android.widget.Toast;

import com.alrinex.fileexplorer.Metadata;

/**
 * Download of a search result for a local action: shows its progress, then hands the local copy
 * on, or shows the error.
 */
public final class FileReadyCallback implements ChangeListener {
    public final SearchDialogFragment fragment;
    public final TransferDialog progressDialog;
    public final ResultListener resultListener;
    public final Metadata cacheMetadata;

    public FileReadyCallback(SearchDialogFragment fragment, TransferDialog progressDialog, ResultListener resultListener, Metadata cacheMetadata) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.resultListener = resultListener;
        this.cacheMetadata = cacheMetadata;
    }

    @Override
    public void onProgress(NotifyTarget task) {
        TaskDispatcher.post(() -> progressDialog.updateDialog(task));
    }

    @Override
    public void onComplete(NotifyTarget task, String error) {
        TaskDispatcher.post(() -> {
            progressDialog.dismissDialog();
            if (error == null) {
                resultListener.onResult(cacheMetadata);
            } else if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
