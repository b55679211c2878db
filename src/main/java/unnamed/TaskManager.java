/*
 * The app's transfer queue: jobs run one at a time in the order they were added, and the shown
 * TransferDialog follows the running one and closes when the queue is empty.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Listens to every task it queues. startNext keeps at most one task running through the current
 * field, and onComplete removes the finished task and then starts the next Waiting one.
 */
public final class TaskManager implements ChangeListener {
    /**
     * Created lazily by getInstance, under the class lock.
     */
    private static TaskManager instance;

    /**
     * Holds each added task until its onComplete arrives, so it mixes running and waiting tasks in
     * the order they were added.
     */
    public final ArrayList<NotifyTarget> tasks = new ArrayList<>();
    public TransferDialog activeDialog;
    /** The transfers list while it is shown. */
    public FileTransferFragment transferFragment;
    /**
     * The task that startNext started and that has not completed yet; null means nothing is
     * running, which lets startNext pick another.
     */
    private NotifyTarget current;

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * The listener is registered before startNext, so even the first callback of a task started at
     * once reaches this manager; if a task is already running, the new one just waits in the list.
     */
    public void addTask(NotifyTarget task) {
        tasks.add(task);
        task.addListener(this);
        startNext();
    }

    /**
     * Builds a new list on each call with the Waiting and Transferring tasks, in queue order.
     */
    public ArrayList<NotifyTarget> getRunningTasks() {
        ArrayList<NotifyTarget> running = new ArrayList<>();
        for (NotifyTarget task : tasks) {
            if (task.getState() == TransferState.Waiting || task.getState() == TransferState.Transferring) {
                running.add(task);
            }
        }
        return running;
    }

    public boolean hasRunningTasks() {
        return !getRunningTasks().isEmpty();
    }

    /**
     * Scans in list order and starts the first Waiting task, which is why tasks run in the order
     * they were added.
     */
    private void startNext() {
        if (current != null) {
            return;
        }
        for (NotifyTarget task : tasks) {
            if (task.getState() == TransferState.Waiting) {
                current = task;
                task.start();
                return;
            }
        }
    }

    @Override
    public void onProgress(NotifyTarget task) {
        if (activeDialog != null) {
            activeDialog.updateDialog(task);
        }
        refreshTransfers();
    }

    @Override
    public void onComplete(NotifyTarget task, String error) {
        // The task leaves the list first, so startNext below scans only the remaining tasks.
        tasks.remove(task);
        // A completion from a task that is not the current one leaves the running task in place.
        if (task == current) {
            current = null;
        }
        startNext();
        // After startNext, current is still null only when no Waiting task is left, and only then
        // does the dialog close.
        if (current == null && activeDialog != null) {
            activeDialog.dismissDialog();
        }
        refreshTransfers();
    }

    /**
     * Reads the field once into a local, so the null check and the posted refresh use the same
     * fragment; the refresh goes through TaskDispatcher instead of being called here.
     */
    private void refreshTransfers() {
        FileTransferFragment list = transferFragment;
        if (list != null) {
            TaskDispatcher.post(list::refresh);
        }
    }
}
