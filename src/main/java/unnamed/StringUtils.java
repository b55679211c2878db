/*
 * Joins two strings in order; a null first argument throws NullPointerException.
 */
package unnamed;

public abstract class StringUtils {
    public static String concat(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }
}
