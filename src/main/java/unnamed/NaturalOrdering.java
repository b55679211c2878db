/*
 * Compares two objects by their own compareTo. It is a singleton ordering whose reverse is a
 * separate singleton.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends Ordering implements Serializable {
  public static final NaturalOrdering INSTANCE = new NaturalOrdering();

  @Override
  public final Ordering reverse() {
    return ReverseNaturalOrdering.INSTANCE;
  }

  @Override
  public final int compare(Object compare, Object compare2) {
    final Comparable left = (Comparable) compare;
    final Comparable right = (Comparable) compare2;
    // These getClass calls throw NullPointerException for a null argument before compareTo runs,
    // so nulls are never ordered.
    left.getClass();
    right.getClass();
    return left.compareTo(right);
  }

  @Override
  public final String toString() {
    return "Ordering.natural()";
  }

  public NaturalOrdering() {
    super(0);
  }
}
