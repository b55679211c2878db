/*
 * The background work scheduled by BackgroundJobs: runs each automatic photo backup in turn. Its
 * progress (WORKER_TYPE 0 for photo backup, WORKER_STATUS 0 running, 1 done) is what the toolbars
 * show.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class BackupSyncWorker extends Worker {
    private volatile FileBackupTask current;

    public BackupSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        setProgressAsync(new Data.Builder().putInt("WORKER_TYPE", 0).putInt("WORKER_STATUS", 0).build());
        for (BackupInfo backup : new TaskHelper(getApplicationContext(), 1).getAutoBackups()) {
            if (isStopped()) {
                break;
            }
            current = new FileBackupTask(getApplicationContext(), backup);
            current.run();
        }
        setProgressAsync(new Data.Builder().putInt("WORKER_TYPE", 0).putInt("WORKER_STATUS", 1).build());
        return Result.success();
    }

    /** The work was stopped: the backup under way stops too. */
    @Override
    public void onStopped() {
        if (current != null) {
            current.cancel();
        }
    }
}
