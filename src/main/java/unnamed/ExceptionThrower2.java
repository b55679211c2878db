/*
 * Static helper that always throws a RuntimeException whose message is the given text followed by
 * the object, plus an Invoker that only null-checks and casts its argument.
 */
package unnamed;

public final class ExceptionThrower2 implements Invoker {
    public static void throwRuntime(Object object, String message) {
        String customMessage = new StringBuilder(message).append(object).toString();
        throw new RuntimeException(customMessage);
    }

    @Override // unnamed.Invoker
    public void invoke(Object listenerId) {
        ((NonNullTarget) listenerId).getClass();
    }
}
