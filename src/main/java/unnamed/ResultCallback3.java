/*
 * Applies a non-null result payload to the owner, then publishes a null update through the owner's
 * state holder, creating its LifecycleBase on first use; null results are ignored.
 */
package unnamed;

public final class ResultCallback3 implements ResultListener {
    public final ResultOwner owner;

    public ResultCallback3(ResultOwner resultOwner) {
        this.owner = resultOwner;
    }

    @Override
    public final void onResult(Object o) {
        ResultPayload resultPayload = (ResultPayload) o;
        if (resultPayload != null) {
            ResultOwner owner = this.owner;
            owner.applyResult(resultPayload);
            ResultStateHolder stateHolder = owner.stateHolder;
            if (stateHolder.updates == null) {
                stateHolder.updates = new LifecycleBase();
            }
            ResultStateHolder.publish(stateHolder.updates, null);
        }
    }
}
