/*
 * "Start backup" / "stop backup" on a camera folder: a running backup is cancelled in the
 * transfer queue; otherwise a folder that has backup settings is backed up now, and one without
 * them opens the settings first.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

public final class CameraRollBackupListener implements MenuItem.OnMenuItemClickListener {
    public final androidx.fragment.app.Fragment fragment;
    public final BackupInfo backupInfo;
    public final Metadata metadata;

    public CameraRollBackupListener(androidx.fragment.app.Fragment fragment, BackupInfo backupInfo, Metadata metadata) {
        this.fragment = fragment;
        this.backupInfo = backupInfo;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (backupInfo == null) {
            FileListFragment.showBackupSettings(fragment, metadata);
            return true;
        }
        TaskManager taskManager = TaskManager.getInstance();
        if (BackupStatus.Running.equals(backupInfo.status)) {
            for (NotifyTarget task : taskManager.getRunningTasks()) {
                if (task instanceof FileBackupTask && ((FileBackupTask) task).params.id == backupInfo.id) {
                    task.cancel();
                }
            }
            return true;
        }
        taskManager.addTask(new FileBackupTask(fragment.requireContext(), backupInfo));
        taskManager.activeDialog = new TransferDialog(fragment.requireContext());
        taskManager.activeDialog.showDialog();
        return true;
    }
}
