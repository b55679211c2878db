package unnamed;

/**
 * String trimming helper.
 */
public final class FragmentTransactionHelper {

    private FragmentTransactionHelper() {
    }

    /** s without its last n characters; flags is unused. */
    public static String dropLast(int n, int flags, String s) {
        return s.substring(0, Math.max(0, s.length() - n));
    }
}
