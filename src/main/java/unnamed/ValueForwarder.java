/*
 * Invoker that reads the current value from the captured ValueSource and passes it to the
 * listener's onSkipSilenceChanged; a wrong type for either throws ClassCastException.
 */
package unnamed;

public final class ValueForwarder implements Invoker {
    public final Object target;

    public ValueForwarder(Object target) {
        this.target = target;
    }

    @Override // unnamed.Invoker
    public void invoke(Object listenerId) {
        ((PlayerListener) listenerId).onSkipSilenceChanged(((ValueSource) this.target).get());
    }
}
