/*
 * Static helpers that always throw: one an IOException whose message joins text and a number, one
 * a NumberFormatException.
 */
package unnamed;

import java.io.IOException;

public final class ExceptionThrower3 {
    /**
     * Example: "code " and 5 give the message "code 5". The checked IOException escapes undeclared
     * through rethrow.
     */
    public static void throwIoException(int i, String str) {
        try {
            throw new IOException(new StringBuilder(str).append(i).toString());
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void throwNumberFormat(String str) {
        throw new NumberFormatException(str);
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so the original exception is thrown unchanged
        // whatever T is.
        throw (T) thrown;
    }
}
