/*
 * Runnable that marks the wrapped StartableTask as started and then calls its refresh, always in
 * that order.
 */
package unnamed;

public final class StartTask implements Runnable {

    public final StartableTask task;

    public StartTask(StartableTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StartableTask task = this.task;
        task.started = true;
        task.refresh();
    }
}
