/*
 * Tells a finished sync's listeners how it ended.
 */
package unnamed;

import java.util.ArrayList;

public final class NotifyFinishRunnable implements Runnable {
    public final FileSyncTask task;

    public NotifyFinishRunnable(FileSyncTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The listeners are copied before looping, so a listener that removes itself in onComplete
        // does not disturb the iteration.
        for (ChangeListener listener : new ArrayList<ChangeListener>(task.listeners)) {
            listener.onComplete(task, task.errorMessage);
        }
    }
}
