/*
 * Combines a string's hash with two factors as (hashCode + prime17) * prime31. The int arithmetic
 * wraps on overflow.
 */
package unnamed;

public abstract class HashUtil {
  public static int hash(int prime17, int prime31, String value) {
    return (value.hashCode() + prime17) * prime31;
  }
}
