/*
 * Static helpers that only throw: a bare NoSuchElementException, a parse exception whose message
 * ends with the offending character, and an IllegalStateException carrying an object's text.
 */
package unnamed;

import com.google.android.gms.common.server.response.FastParser;

import java.util.NoSuchElementException;

public final class ThrowUtil {
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwParseException(int i, String message)
            throws FastParser.ParseException {
        throw new FastParser.ParseException(new StringBuilder(message).append((char) i).toString());
    }

    public static void throwIllegalState(Object current) {
        throw new IllegalStateException(current.toString());
    }
}
