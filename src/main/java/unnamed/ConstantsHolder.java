/*
 * Holds a zero DEFAULT_VALUE constant; loading the class also creates one instance, which is
 * discarded.
 */
package unnamed;

public final class ConstantsHolder extends HolderBase {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new ConstantsHolder();
    }
}
