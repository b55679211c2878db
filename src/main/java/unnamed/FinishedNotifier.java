/*
 * Tells a finished backup's listeners how it ended.
 */
package unnamed;

import java.util.ArrayList;

public final class FinishedNotifier implements Runnable {
    public final FileBackupTask task;

    public FinishedNotifier(FileBackupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The loop walks a copy of the listener list, so a listener can remove itself from
        // task.listeners inside onComplete without disturbing the iteration.
        for (ChangeListener listener : new ArrayList<ChangeListener>(task.listeners)) {
            listener.onComplete(task, task.errorMessage);
        }
    }
}
