/*
 * "Start sync" / "stop sync" on a sync of the Synced folder: a waiting or running sync is
 * cancelled in the transfer queue; any other is queued again and the transfer dialog shown.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

public final class SyncToggleListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final PreviewInfo previewInfo;
    public final Context context;

    public SyncToggleListener(FileListFragment fragment, PreviewInfo previewInfo, Context context) {
        this.fragment = fragment;
        this.previewInfo = previewInfo;
        this.context = context;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        TaskManager taskManager = TaskManager.getInstance();
        if (previewInfo.status == SyncStatus.Waiting || previewInfo.status == SyncStatus.Running) {
            for (NotifyTarget task : taskManager.getRunningTasks()) {
                if (task instanceof FileSyncTask && ((FileSyncTask) task).params.syncId.equals(previewInfo.syncId)) {
                    task.cancel();
                }
            }
            return true;
        }
        new StatusNotifier(context).notifyStatus(SyncStatus.Initialized, previewInfo);
        taskManager.addTask(new FileSyncTask(context, previewInfo));
        taskManager.activeDialog = new TransferDialog(context);
        taskManager.activeDialog.showDialog();
        return true;
    }
}
