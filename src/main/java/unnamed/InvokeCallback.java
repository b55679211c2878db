/*
 * Zero-argument invokable that calls execute on its ReceiverOwner and always returns x47.a.
 */
package unnamed;

public final class InvokeCallback extends LambdaBase implements InvokableContract {
    public final ReceiverOwner target;

    public InvokeCallback(ReceiverOwner owner) {
        super(0);
        this.target = owner;
    }

    @Override
    public final Object invoke() {
        this.target.execute();
        return x47.a;
    }
}
