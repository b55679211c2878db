package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.UUID;

/**
 * Follows the app's background worker (photo backup and file sync run as the unique work
 * workName): start observes it, workId and getWorkerInfo give the last state seen.
 */
public final class ProgressCallback {

    public static final String workName = "FILE_BACKUP_SYNC_WORK";
    public static UUID workId;
    private static WorkInfo lastInfo;

    public final Context context;

    public ProgressCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        LiveData<List<WorkInfo>> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(workName);
        infos.observeForever(list -> {
            if (list != null && !list.isEmpty()) {
                lastInfo = list.get(list.size() - 1);
                workId = lastInfo.getId();
            }
        });
    }

    public WorkInfo getWorkerInfo() {
        return lastInfo;
    }

    /** Stops owner's observation of the worker. */
    public void release(LifecycleOwner owner) {
        if (workId != null) {
            WorkManager.getInstance(context).getWorkInfoByIdLiveData(workId).removeObservers(owner);
        }
    }
}
