/*
 * Defers a CallbackTarget.deliver call; the code and data are read from the PendingCallback when
 * run executes, not when the runner is built.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    public final PendingCallback source;
    public final CallbackTarget target;

    public CallbackRunner(PendingCallback source, CallbackTarget target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public final void run() {
        PendingCallback pending = this.source;
        this.target.deliver(pending.code, pending.data);
    }
}
