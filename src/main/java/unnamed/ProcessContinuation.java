/*
 * Continuation for TaskProcessor.process: on resume it stores the result, flags the label and
 * re-enters process with placeholder arguments and itself.
 */
package unnamed;

public final class ProcessContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final TaskProcessor owner;

    public ProcessContinuation(TaskProcessor taskProcessor, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = taskProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumed call, following the usual coroutine state-machine
        // convention.
        this.label |= Integer.MIN_VALUE;
        Object objF = this.owner.process(null, 0, 0L, this);
        // The suspension marker passes through unwrapped; any other value is wrapped in
        // SuccessResult.
        return objF == CoroutineSingletons.COROUTINE_SUSPENDED ? objF : new SuccessResult(objF);
    }
}
