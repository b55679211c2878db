/*
 * A backup's work on its pool thread (kind 0), or, posted to the main thread, the notice of its
 * progress to its listeners (kind 1).
 */
package unnamed;

import java.util.ArrayList;

public final class StartTaskRunnable implements Runnable {
    public final FileBackupTask task;
    public final int kind;

    public StartTaskRunnable(FileBackupTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            task.run();
            return;
        }
        for (ChangeListener listener : new ArrayList<ChangeListener>(task.listeners)) {
            listener.onProgress(task);
        }
    }
}
