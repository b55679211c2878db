/*
 * String helpers for verbose logging: newStringBuilder joins three parts into a new builder.
 */
package unnamed;

import com.microsoft.identity.common.java.logging.Logger;

public abstract class LogUtils2 {
    public static StringBuilder newStringBuilder(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    /**
     * Appends two more parts to the caller's builder, which stays changed, then logs its text
     * through Logger.verbose with str3 as the second argument.
     */
    public static void logVerbose(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        Logger.verbose(sb.toString(), str3);
    }
}
