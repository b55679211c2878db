/*
 * Byte progress of a sync's current download or upload, shown through the task's listeners.
 */
package unnamed;

public final class ConflictCallback implements ProgressListener {
    public final FileSyncTask task;

    public ConflictCallback(FileSyncTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long done, long total) {
        SyncProgress progress = task.progress;
        progress.bytesSoFar += done - progress.transferredBytes;
        progress.transferredBytes = done;
        if (total > 0) {
            progress.totalBytes = total;
        }
        TaskDispatcher.post(new CallbackHolder(task));
    }
}
