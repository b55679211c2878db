/*
 * Throws IllegalArgumentException built from str followed by o; invoke null-checks a
 * NonNullTarget.
 */
package unnamed;

public final class NullCheckHelper implements Invoker {
    public static void throwIllegalArgument(Object o, String str) {
        throw new IllegalArgumentException(str + o);
    }

    @Override
    public void invoke(Object o) {
        ((NonNullTarget)o).getClass();
    }
}
