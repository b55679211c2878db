/*
 * A Supplier that builds a new SuppliedState on every get call.
 */
package unnamed;

import java.util.function.Supplier;

public final class NewStateSupplier implements Supplier {
    @Override
    public final Object get() {
        return new SuppliedState();
    }
}
