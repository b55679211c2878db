/*
 * The progress dialog of a file fetched before it opens: it follows the task's bytes, cancel stops
 * the task, and it closes when the task ends.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.alrinex.apps.fileexplorerfree.R;

public final class TaskTracker {
    public final Context context;
    public NotifyTarget task;
    private ProgressDialog dialog;

    public TaskTracker(Context context) {
        this.context = context;
    }

    public void start() {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), (d, which) -> task.cancel());
        dialog.show();
    }

    public void update(NotifyTarget target) {
        SyncProgress progress = target.getProgress();
        if (dialog != null && progress.totalBytes > 0) {
            dialog.setProgress((int) (progress.transferredBytes * 100 / progress.totalBytes));
        }
    }

    public void finish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
