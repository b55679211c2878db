/*
 * Forwards each dispatch to the Dispatcher the shared reference holds at call time, so the target
 * can be set later.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingListener extends Dispatcher {
    public final AtomicReference delegateRef;

    public DelegatingListener(AtomicReference delegateRef) {
        this.delegateRef = delegateRef;
    }

    @Override
    public final void dispatch(Object input) {
        Dispatcher delegate = (Dispatcher) this.delegateRef.get();
        if (delegate != null) {
            delegate.dispatch(input);
        } else {
            // With no delegate set yet, the input is dropped after logging.
            ErrorLogger.log("Operation cannot be started before fragment is in created state");
        }

    }
}
