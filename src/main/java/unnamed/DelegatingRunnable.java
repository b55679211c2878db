/*
 * BaseTask whose release forwards to finish on the TaskRunner given at construction.
 */
package unnamed;

public final class DelegatingRunnable extends BaseTask {
    public final TaskRunner task;

    public DelegatingRunnable(TaskRunner originRunnable) {
        this.task = originRunnable;
    }

    @Override
    public final void release() {
        this.task.finish();
    }
}
