/*
 * Starts the holder state's InitTask, creating and storing one first if none exists; the
 * constructor's int and text arguments go unused.
 */
package unnamed;

public final class InitTaskRunnable implements Runnable {
    public final InitHolder holder;

    public InitTaskRunnable(InitHolder holder, int i, CharSequence charSequence) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        InitState initDialogHolder = holder.state;
        if (initDialogHolder.task == null) {
            initDialogHolder.task = new InitTask();
        }
        initDialogHolder.task.start();
    }
}
