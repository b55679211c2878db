/*
 * Each get call returns a new SupplierTarget wrapping the shared INSTANCE.
 */
package unnamed;

import java.util.function.Supplier;

public final class TargetSupplier implements Supplier {
    @Override
    public final Object get() {
        return new SupplierTarget(SupplierTarget.INSTANCE);
    }
}
