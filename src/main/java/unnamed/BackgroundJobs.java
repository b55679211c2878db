/*
 * Schedules the periodic background work (FILE_BACKUP_SYNC_WORK) that runs the automatic photo
 * backups; replace swaps a scheduled one for a new one, otherwise a scheduled one is kept.
 */
package unnamed;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public final class BackgroundJobs {

    private BackgroundJobs() {
    }

    public static void schedule(Context context, boolean replace) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(BackupSyncWorker.class, 1, TimeUnit.HOURS).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(ProgressCallback.workName,
                replace ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
