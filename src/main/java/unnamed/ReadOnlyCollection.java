/*
 * Immutable collection base in which every mutator throws UnsupportedOperationException.
 * Subclasses supply contains, size, copyInto, asList, isPartialView and newIterator. They may also
 * expose a backing array with start and end bounds, which lets toArray copy a slice in one step
 * instead of calling copyInto.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ReadOnlyCollection extends AbstractCollection implements Serializable
{
  public abstract boolean contains(Object o);

  public abstract int copyInto(int offset, Object[] dst);

  public abstract ImmutableList asList();

  public abstract boolean isPartialView();

  @Override
  @SuppressWarnings("deprecation")
  public final boolean add(Object e) {
    throw new UnsupportedOperationException();
  }

  @Override
  @SuppressWarnings("deprecation")
  public final boolean remove(Object object) {
    throw new UnsupportedOperationException();
  }

  @Override
  @SuppressWarnings("deprecation")
  public final boolean addAll(Collection newElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  @SuppressWarnings("deprecation")
  public final boolean removeAll(Collection oldElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  @SuppressWarnings("deprecation")
  public final boolean retainAll(Collection elementsToKeep) {
    throw new UnsupportedOperationException();
  }

  @Override
  @SuppressWarnings("deprecation")
  public final void clear() {
    throw new UnsupportedOperationException();
  }

  /**
   * Shared zero-length array passed by toArray(), which makes the typed overload allocate a new
   * array of exactly size elements.
   */
  public static final Object[] EMPTY_ARRAY = {};

  @Override
  public final Object[] toArray() {
    return toArray(EMPTY_ARRAY);
  }

  @Override
  public final Object[] toArray(Object[] other) {
    // Throws NullPointerException on a null array before any other work.
    other.getClass();
    int size = size();
    if (other.length < size) {
      // Fast path: when a subclass exposes its backing array, the slice from start to end is
      // copied directly, using the runtime type of the supplied array.
      Object[] internal = getBackingArray();
      if (internal != null) {
        return Arrays.copyOfRange(
            internal,
            getBackingStart(),
            getBackingEnd(),
            other.getClass()
        );
      }
      // Truncating to length 0 keeps the component type but drops the contents before the array is
      // grown to size.
      if (other.length != 0) {
        other = Arrays.copyOf(other, 0);
      }
      other = Arrays.copyOf(other, size);
    } else if (other.length > size) {
      // A larger array gets a null right after the last element; for size 3 and length 5, index 3
      // becomes null.
      other[size] = null;
    }
    copyInto(0, other);
    return other;
  }


  /**
   * The default null makes toArray fall back to copyInto; a subclass that overrides this must also
   * override the start and end bounds.
   */
  public Object[] getBackingArray() {
    return null;
  }

  public int getBackingStart() {
    throw new UnsupportedOperationException();
  }

  public int getBackingEnd() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Spliterator spliterator() {
    return Spliterators.spliterator(this, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE);
  }

  @Override
  public Iterator iterator() {
    return newIterator();
  }

  public abstract ElementIterator newIterator();
}
