/*
 * throwIllegalState joins its text and four objects into one IllegalStateException message.
 * resolve never returns a value.
 */
package unnamed;

public final class ErrorThrower implements ValueSource {
    public static void throwIllegalState(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).append(obj3).append(obj4).toString());
    }

    @Override
    public Object resolve(SessionContext sessionContext, Environment2 range, int i) {
        // getClass serves as a null check, so a null context throws NullPointerException before
        // the ClassCastException.
        sessionContext.getClass();
        throw new ClassCastException();
    }
}
