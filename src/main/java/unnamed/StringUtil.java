/*
 * Comparison helpers for the sync walk.
 */
package unnamed;

public final class StringUtil {

    private StringUtil() {
    }

    /** Whether two modification times fall in the same second; servers keep whole seconds. */
    public static boolean isSameTime(long first, long second) {
        return first / 1000 == second / 1000;
    }
}
