/*
 * The background work scheduled by BackgroundJobs: runs each automatic photo backup in turn.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class BackupSyncWorker extends Worker {

    public BackupSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        for (BackupInfo backup : new TaskHelper(getApplicationContext(), 1).getAutoBackups()) {
            if (isStopped()) {
                break;
            }
            new FileBackupTask(getApplicationContext(), backup).run();
        }
        return Result.success();
    }
}
