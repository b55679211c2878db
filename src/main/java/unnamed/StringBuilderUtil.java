/*
 * String-joining helpers. appendInt builds a fresh string, so (7, "id") gives id7. The other
 * methods append to the caller's builder and return its whole contents.
 */
package unnamed;

import java.time.OffsetDateTime;

public abstract class StringBuilderUtil {
  public static String appendInt(int value, String text) {
    text = new StringBuilder(text).append(value).toString();
    return text;
  }

  public static String appendIntAndChar(StringBuilder sb, int value, char ch) {
    sb.append(value);
    sb.append(ch);
    return sb.toString();
  }

  public static String appendTime(StringBuilder sb, OffsetDateTime time, String text) {
    sb.append(time);
    sb.append(text);
    return sb.toString();
  }
}
