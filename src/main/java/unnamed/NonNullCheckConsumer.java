/*
 * Invoker that casts its argument to NonNullTarget and null-checks it through getClass.
 */
package unnamed;

public final class NonNullCheckConsumer implements Invoker {
    @Override
    public final void invoke(Object o) {
        ((NonNullTarget)o).getClass();
    }
}
