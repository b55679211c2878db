/*
 * String.valueOf on the first argument starts the concatenation, so any null argument appears as
 * "null".
 */
package unnamed;

/**
 * String concatenation helpers.
 */
public final class TextJoiner {

    private TextJoiner() {
    }

    public static String join(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String join(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }
}
