/*
 * Static string helpers. appendAll appends page and suffix to the caller's builder and returns its
 * text. logMessage joins the prefix and what, then reports the result through DeferredValue with
 * d.
 */
package unnamed;

public abstract class MessageFormatter {
    public static String appendAll(StringBuilder msg, long page, String suffix) {
        msg.append(page);
        msg.append(suffix);
        return msg.toString();
    }

    public static void logMessage(String message_pref, String what, String d) {
        String message = new StringBuilder(message_pref).append(what).toString();
        DeferredValue.report(d, message);
    }
}
