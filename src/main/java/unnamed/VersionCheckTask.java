/*
 * Runs a background step and a UI follow-up chosen by kind. For kind 0 the payload is an
 * UpdateChecker: execute fills its entries from findPlatformEntry, and onComplete offers a
 * download dialog when the remote versionCode differs from the installed one. (The merged build
 * also kept a Wake-on-LAN toast and a scroller here, from code the first commit does not hold.)
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ui.tv.TvMainActivity;

import java.io.IOException;

public final class VersionCheckTask implements ActionTask, WaitableTask {
    public final int kind;
    public final Object payload;

    public VersionCheckTask(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final void execute() {
        try {
            UpdateChecker updateChecker = (UpdateChecker) this.payload;
            // An IOException is only logged and leaves entries unchanged, so onComplete then acts
            // on the previous entries and skips the dialog when they are null.
            updateChecker.entries = UpdateChecker.findPlatformEntry(updateChecker);
        } catch (IOException e) {
            Log.e("[Alrinex]", e.getMessage(), e);
        }
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0:
                UpdateChecker updateChecker = (UpdateChecker) this.payload;
                TvMainActivity activity = updateChecker.activity;
                if (updateChecker.entries != null) {
                    String str = String.valueOf(DeviceUtils.versionCode(activity));
                    String str2 = (String) updateChecker.entries.get("versionCode");
                    // Example: installed "12" against remote "13" goes on to the skip check; equal
                    // strings show nothing.
                    if (!str.equals(updateChecker.entries.get("versionCode"))) {
                        String skipVersion = PreferencesUtils.getString(activity, "SKIP_VERSION");
                        // The dialog is suppressed only when the stored SKIP_VERSION equals the
                        // remote versionCode; an empty preference never suppresses it.
                        if (FileUtils.isNullOrEmpty(skipVersion) || !skipVersion.equals(str2)) {
                            new AlertDialog.Builder(activity).setTitle(R.string.new_version_available).setMessage(R.string.download_new_version).setPositiveButton(R.string.yes, new DownloadClickListener(updateChecker)).setNegativeButton(R.string.no, new NoOpDialogClickListener()).setNeutralButton(R.string.trans_skip, new SkipClickListener(updateChecker)).create().show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
