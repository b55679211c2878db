/*
 * Byte progress of the file a backup is uploading, on top of the bytes done before it.
 */
package unnamed;

public final class TransferCallback implements ProgressListener {
    public final FileBackupTask task;
    public final long baseBytes;

    public TransferCallback(FileBackupTask task, long baseBytes) {
        this.task = task;
        this.baseBytes = baseBytes;
    }

    @Override
    public void onProgress(long done, long total) {
        task.progress.transferredBytes = baseBytes + done;
        task.progress.bytesSoFar = baseBytes + done;
        TaskDispatcher.post(new StartTaskRunnable(task, 1));
    }
}
