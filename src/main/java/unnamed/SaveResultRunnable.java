package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * On the main thread after a save: the progress hides; a local write (no result) or a successful
 * upload closes the editor and has the reader read the file again, a failed one is reported.
 */
public final class SaveResultRunnable implements Runnable {
    public final SaveFileTask task;
    public final ProgressBar progressBar;
    public final Result result;

    public SaveResultRunnable(SaveFileTask task, ProgressBar progressBar, Result result) {
        this.task = task;
        this.progressBar = progressBar;
        this.result = result;
    }

    @Override
    public void run() {
        TextEditFragment owner = task.owner;
        progressBar.setVisibility(View.GONE);
        if (!owner.isAdded()) {
            return;
        }
        if (result == null || result.success) {
            owner.saved();
        } else {
            FileUtils.showAlert(owner.requireContext(), owner.getString(R.string.trans_state_failure),
                    result.error != null ? result.error.getMessage() : owner.fileMetadata.getName());
        }
    }
}
