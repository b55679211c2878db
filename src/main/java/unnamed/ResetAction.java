/*
 * Action whose invoke calls reset on the stored ReceiverOwner and always returns Unit.INSTANCE.
 */
package unnamed;

public final class ResetAction extends LambdaBase implements Action {
    public final ReceiverOwner owner;

    public ResetAction(ReceiverOwner receiverOwner) {
        super(0);
        this.owner = receiverOwner;
    }

    @Override
    public final Object invoke() {
        this.owner.reset();
        return Unit.INSTANCE;
    }
}
