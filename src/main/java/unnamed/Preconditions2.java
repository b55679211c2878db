/*
 * Always throws IllegalArgumentException whose message is the given prefix followed by
 * String.valueOf(obj), so a null obj appends "null".
 */
package unnamed;

public final class Preconditions2 {
    public static void throwWithMessage(Object obj, String str) {
        String valueOf = String.valueOf(obj);
        StringBuilder sb = new StringBuilder(str);
        sb.append(valueOf);
        throw new IllegalArgumentException(sb.toString());
    }
}
