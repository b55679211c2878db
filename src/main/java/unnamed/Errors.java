/*
 * Static helpers that always throw, building the message by concatenating or formatting their
 * arguments; apply is an identity transform that only casts its input to ValueHolder.
 */
package unnamed;

public final class Errors implements Transform {

    @Override
    public final Object apply(final Object obj) {
        return (ValueHolder) obj;
    }

    public static void throwCheckFailed(final Object value, final String message) {
        // toString is called on value directly, so a null value raises NullPointerException
        // instead of CheckFailedException.
        throw new CheckFailedException(message + value.toString());
    }

    public static void throwIllegalStateJoined(final String message, final Object first, final Object second, final Object third) {
        throw new IllegalStateException(message + first + second + third);
    }

    public static void throwIllegalArgument(final String format, final Object[] args) {
        throw new IllegalArgumentException(String.format(format, args));
    }

    public static void throwIllegalState(final Object o, final String str) {
        throw new IllegalStateException(str + o);
    }
}
