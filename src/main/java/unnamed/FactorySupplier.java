/*
 * Supplies a new DataSession on each get call, never a shared one.
 */
package unnamed;

import java.util.function.Supplier;

public final class FactorySupplier implements Supplier {
    @Override
    public Object get() {
        return new DataSession();
    }
}
