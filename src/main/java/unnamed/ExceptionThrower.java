/*
 * Static helpers that build a message and always throw, plus an Invoker whose invoke only
 * null-checks and casts its argument.
 */
package unnamed;

public final class ExceptionThrower implements Invoker {
    public static void throwIllegalArgument(int priority, int indentLevel, Object content) {
        // The int passed to the StringBuilder constructor is its initial capacity, not text, so
        // the message is content followed by indentLevel.
        String message = new StringBuilder(priority).append(content).append(indentLevel).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(StringBuilder stringBuilder, Object objectId, Object hashCode) {
        StringBuilder append = stringBuilder.append(objectId);
        append.append(hashCode);
        String message = append.toString();
        throw new IllegalStateException(message);
    }

    @Override // unnamed.Invoker
    public void invoke(Object id) {
        ((NonNullTarget) id).getClass();
    }
}
