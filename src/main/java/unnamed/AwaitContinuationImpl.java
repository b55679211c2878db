/*
 * Reports its cancellation cause from the awaited job's state where one exists, instead of from
 * the parent.
 */
package unnamed;

public final class AwaitContinuationImpl extends CancelableContinuationImpl {
    public final Job job;

    public AwaitContinuationImpl(Continuation delegate, Job job) {
        super(1, delegate);
        this.job = job;
    }

    @Override
    public final String nameString() {
        return "AwaitContinuation";
    }

    @Override
    public final Throwable getContinuationCancellationCause(Job parent) {
        // Order of preference: the root cause of a finishing job, then the cause of an exceptional
        // completion, and only then the parent's cancellation exception.
        Object state = job.getState();
        if (state instanceof FinishingState) {
            Throwable rootCause = ((FinishingState) state).getRootCause();
            if (rootCause != null) {
                return rootCause;
            }
        }
        if (state instanceof CompletedExceptionally) {
            return ((CompletedExceptionally) state).cause;
        }
        return parent.getCancellationException();
    }
}
