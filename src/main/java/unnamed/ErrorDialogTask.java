/*
 * Shows an error with its detail in a dialog, if the fragment is still there.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * Meant to be posted and run later. The destroyed check drops the dialog when the fragment went
 * away between posting and running.
 */
public final class ErrorDialogTask implements Runnable {
    public final FileListFragment fragment;
    public final Context context;
    public final String title;
    public final String detail;

    public ErrorDialogTask(FileListFragment fragment, Context context, String title, String detail) {
        this.fragment = fragment;
        this.context = context;
        this.title = title;
        this.detail = detail;
    }

    @Override
    public void run() {
        if (fragment.destroyed) {
            return;
        }
        // The OK button has a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(detail)
                .setPositiveButton(R.string.ok, null).create().show();
    }
}
