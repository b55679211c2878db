/*
 * Shows a modal progress dialog for file transfers and refreshes it from a task's progress.
 * showDialog builds the dialog once, shows it, fills it from the first running task in TaskManager
 * and keeps the screen on. updateDialog is then called with a task and rewrites the title, the
 * source and target servers, the current file name, the percentage, the time estimate with
 * transfer rate, and the file index. cancelTransfers cancels waiting and transferring tasks and
 * then closes the dialog. dismissDialog clears TaskManager's activeDialog, removes the
 * keep-screen-on flag and drops the dialog, so the next showDialog builds a new one.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;
import java.util.Locale;

import np.NPFog;

public final class TransferDialog
{
    public final Context context;
    /**
     * dialogView and dialog stay null until showDialog first builds them, and dialog goes back to
     * null after dismissDialog; updateDialog does nothing while dialog is null.
     */
    public View dialogView;
    public AlertDialog dialog;
    /** A task shown here that runs outside TaskManager's queue; cancel stops it too. */
    public NotifyTarget task;

    public TransferDialog(Context context)
    {
        this.context = context;
    }

    public final void showDialog()
    {
        try {
            // The dialog is built only once and reused by later calls until dismissDialog sets it
            // to null.
            if (dialog == null) {
                if (context != null) {
                    // The layout is inflated with a null parent and is attached only through
                    // setView below.
                    dialogView = LayoutInflater.from(context).inflate(
                            NPFog.d(2100283616), null);

                    // The cancel button, the hide button and key handling each go to a listener
                    // object that receives this instance.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.transfer_copying)
                            .setView(dialogView).setNegativeButton(R.string.cancel, new CancelButtonListener(this))
                            .setOnKeyListener(new DialogKeyListener(this));
                    builder.setPositiveButton(R.string.hide, new HideButtonListener(this));
                    dialog = builder.create();
                    // Touches outside the dialog do not close it.
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
            dialog.show();
            // Only the first running task fills the dialog here; when no task is running, the
            // layout keeps its defaults until updateDialog is called.
            ArrayList<NotifyTarget> tasks = TaskManager.getInstance().getRunningTasks();
            if (tasks.size() > 0) {
                updateDialog(tasks.get(0));
            }

            // keep the screen on while the dialog is shown
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            // Any exception while building or showing is logged and swallowed, so callers never
            // see it.
            Log.e("[Alrinex]", e.getMessage(), e);
        }
    }

    /**
     * Static so listeners holding the dialog can call it. It walks TaskManager's full task list
     * and cancels only the tasks that are waiting or transferring, leaving tasks in any other
     * state untouched.
     */
    public static void cancelTransfers(TransferDialog view)
    {
        TaskManager taskManager = TaskManager.getInstance();
        ArrayList<NotifyTarget> syncTasks = taskManager.tasks;
        for (NotifyTarget syncState : syncTasks) {
            if (syncState.getState().equals(TransferState.Waiting)
                || syncState.getState().equals(TransferState.Transferring)) {
                syncState.cancel();
            }
        }
        if (view.task != null) {
            view.task.cancel();
        }
        // The dialog is closed after the cancel requests are sent, whether or not any task
        // matched.
        view.dismissDialog();
    }

    /**
     * Returns early when no dialog exists, so it can be called before showDialog or after
     * dismissDialog.
     */
    public final void updateDialog(NotifyTarget syncTask)
    {
        if (dialog == null) {
            return;
        }
        SyncProgress syncState = syncTask.getProgress();
        // title
        TransferState transferState = syncTask.getState();
        // A waiting task gets a fixed title; otherwise the title string is chosen by the task's
        // class, checked in this order: FileSyncTask, BatchTransferTask, ObservableModel, then a
        // default.
        if (transferState == TransferState.Waiting) {
            dialog.setTitle(R.string.sync_status_waiting);
        }
        else {
            String title;
            if (syncTask instanceof FileSyncTask) {
                title = context.getString(NPFog.d(2100678399));
            }
            else if (syncTask instanceof FileBackupTask) {
                title = context.getString(NPFog.d(2100678392));
            }
            else if (syncTask instanceof ObservableModel) {
                title = context.getString(NPFog.d(2100677304));
            }
            else {
                title = context.getString(NPFog.d(2100678393));
            }
            // Adds the count with a singular or plural label, so title T with fileCount 3 becomes
            // "T 3" followed by the plural label.
            if (syncState.fileCount > 0) {
                String countLabel;
                if (syncState.fileCount == 1) {
                    countLabel = context.getString(NPFog.d(2100676969));
                }
                else {
                    countLabel = context.getString(NPFog.d(2100676970));
                }
                title = String.format(Locale.getDefault(), "%s %d %s", title, syncState.fileCount, countLabel);
            }
            dialog.setTitle(title);
        }
        // source
        ServerInfo source = syncTask.getSourceServer();
        // The source and target rows change only when the task reports a server, so a null server
        // leaves the earlier text and icon in place.
        if (source != null) {
            // icon
            ImageView srcIcon = dialogView.findViewById(NPFog.d(2099956412));
            srcIcon.setImageResource(IconResolver.getServerIcon(context, source));
            // title
            TextView srcTitle = dialogView.findViewById(NPFog.d(2099956413));
            srcTitle.setText(source.displayName);
        }
        // target
        ServerInfo target = syncTask.getTargetServer();
        if (target != null) {
            ImageView dstIcon = dialogView.findViewById(NPFog.d(2099956415));
            dstIcon.setImageResource(IconResolver.getServerIcon(context, target));
            TextView dstTitle = dialogView.findViewById(NPFog.d(2099956400));
            dstTitle.setText(target.displayName);
        }
        // file name
        TextView fileName = dialogView.findViewById(NPFog.d(2099956288));
        Metadata currentFileMetadata = syncState.currentFile;
        // With no current file, the previous name stays shown.
        if (currentFileMetadata != null) {
            fileName.setText(currentFileMetadata.getName());
        }
        // progress
        ProgressBar progressBar = dialogView.findViewById(NPFog.d(2099956303));
        // A zero total would divide by zero, so progress shows 0; otherwise it is a whole
        // percentage, so 250 of 1000 bytes gives 25.
        if (syncState.totalBytes == 0) {
            progressBar.setProgress(0);
        }
        else {
            int progress = (int) (syncState.transferredBytes * 100.0 / syncState.totalBytes);
            progressBar.setProgress(progress);
        }
        // time remaining
        TextView transferTime = dialogView.findViewById(NPFog.d(2099956290));
        // An estimate needs a start time and some bytes moved; until then a calculating message is
        // shown.
        if (syncState.startTime > 0 && syncState.transferredBytes > 0) {
            long currentTime = Clock.now();
            // This is in whole seconds, so under one second it is 0, which makes the estimate 0
            // and skips the rate block below.
            long downloadTime = (currentTime - syncState.startTime)/1000;
            // Scales elapsed time by the bytes still to go: 20 s for 500 of 2000 bytes gives 20 /
            // 500 * 1500 = 60 s, shown as 1 minute 0 seconds.
            long secondsLeft = (long)((double)downloadTime / syncState.transferredBytes * (syncState.totalBytes - syncState.transferredBytes));
            long minutesLeft = secondsLeft / 60;
            long secondsRemaining = secondsLeft % 60;
            String strTimeEst = context.getResources().getString(NPFog.d(2100677267));
            String strMinute = context.getResources().getString(NPFog.d(2100677269));
            String strSecond = context.getResources().getString(NPFog.d(2100677270));
            String timeRemaining;
            if (minutesLeft > 0) {
                timeRemaining =  strTimeEst + " " + minutesLeft + strMinute + " "
                        + secondsRemaining + strSecond;
            }
            else {
                timeRemaining = strTimeEst + " " + secondsRemaining + " " + strSecond;
            }
            if(downloadTime > 0)
            {
                // calculate the file download rate
                String currentFile = syncState.currentFile.getName();
                // The rate is sampled per file name. It is recomputed only when the last sample
                // was for the same file and has a positive time and byte count; otherwise a new
                // sample starts and no rate is shown this time.
                if(syncState.lastSamplePath.equals(currentFile) && syncState.lastSampleTime > 0 && syncState.lastSampleBytes > 0)
                {
                    long numBytes = syncState.bytesSoFar - syncState.lastSampleBytes;
                    long numMsec =  currentTime - syncState.lastSampleTime;
                    long maxSec = 1000;
                    // keep the last calculated rate until at least a second has passed
                    if(numMsec >= maxSec || syncState.transferRate <= 0)
                    {
                        if(numMsec > 0 && numBytes > 0) {
                            // Bytes per second over the sample window, so 300000 bytes over 1500
                            // ms gives 200000. A zero window or byte change sets the rate to 0.
                            syncState.transferRate = (numBytes * 1000) / numMsec;
                        }
                        else {
                            syncState.transferRate = 0;
                        }
                        // The baseline moves only when a new rate is computed, so the next window
                        // starts from this point.
                        syncState.lastSampleTime = currentTime;
                        syncState.lastSampleBytes = syncState.bytesSoFar;
                        syncState.lastSamplePath = currentFile;
                    }
                    // formatted download rate
                    String bytesPerSecond = FileUtils.formatFileSize(syncState.transferRate) + "/s";
                    timeRemaining = timeRemaining + " (" + bytesPerSecond + " )";
                }
                else {  // start a new rate sample
                    syncState.lastSampleTime = currentTime;
                    syncState.lastSampleBytes = syncState.bytesSoFar;
                    syncState.transferRate = 0;
                    syncState.lastSamplePath = currentFile;
                }
            }
            transferTime.setText(timeRemaining);
        }
        else {
            transferTime.setText(R.string.folderlist_transfer_time_remaining_calculating);
        }
        // file
        TextView fileIndex = dialogView.findViewById(NPFog.d(2099956289));
        if (syncState.fileCount > 0) {
            // file #
            StringBuilder builder = new StringBuilder(context.getResources().getString(NPFog.d(2100677290))).append(" ");
            // One-based index of the current file, so fileCount 5 with remainingFiles 3 gives 3.
            builder.append(syncState.fileCount - syncState.remainingFiles + 1);
            // file size
            if (syncState.totalBytes >= 0) {
                // The sizes read "transferred/total", using the same byte counters as the progress
                // bar.
                String progressSize = FileUtils.formatFileSize(syncState.transferredBytes);
                String totalSize = FileUtils.formatFileSize(syncState.totalBytes);
                builder.append(" (").append(progressSize).append("/").append(totalSize).append(")");
            }
            fileIndex.setText(builder.toString());
        }
    }

    public final void dismissDialog() {
        try
        {
            // TaskManager's reference is cleared first, even when no dialog was ever built.
            TaskManager.getInstance().activeDialog = null;
            if(dialog != null)
            {
                if(dialog.getWindow() != null) {
                    // allow device to go to sleep
                    dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // Both cancel and dismiss are called. When they succeed, dialog is set to null
                // below so the next showDialog builds a new one.
                dialog.cancel();
                dialog.dismiss();
            }
            dialog = null;
        }
        catch(Exception e) {
            Log.e("[Alrinex]", e.getMessage(), e);
        }
    }
}
