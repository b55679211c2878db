/*
 * Adapts the List interface to subclasses that supply itemAt and count: size() reports count(),
 * and remove(index) returns itemAt(index).
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList
    extends AbstractList implements List {

  public IndexedList() {}

  public abstract Object itemAt(int index);

  public abstract int count();

  @Override public final Object remove(int index) {
    Object obj = itemAt(index);
    return obj;
  }

  @Override public final int size() {
    int total = count();
    return total;
  }

  public IndexedList(int unused) {}
}
