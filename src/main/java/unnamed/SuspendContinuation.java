/*
 * Continuation that stores the resumed result, sets the sign bit of label and calls
 * SuspendOperations.run again with itself.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase
{
    public Object result;
    public int label;
    public LambdaBase state;

    public SuspendContinuation(Continuation completion)
    {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SuspendOperations.run(null, null, this);
    }
}
