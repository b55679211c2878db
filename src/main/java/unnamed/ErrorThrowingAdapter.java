/*
 * Value source that never yields a value: getValue always throws, and fail throws
 * IllegalArgumentException.
 */
package unnamed;

public final class ErrorThrowingAdapter implements ValueSource {

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    @Override
    public Object getValue(SessionContext context, Environment2 env, int level) {
        context.getClass();
        throw new ClassCastException();
    }
}
