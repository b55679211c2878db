/*
 * Iterates read-only over the given array in order, from index 0 up to its length, keeping the
 * array reference it was built with.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator {
	public final Object[] array;
	public int index;

	@Override
	public boolean hasNext() {
		return this.index < this.array.length;
	}

	@Override
	public Object next() {
		try {
			return this.array[this.index++];
		} catch (ArrayIndexOutOfBoundsException e) {
			// Stepping the index back after the overrun keeps it at the array length, so hasNext
			// stays false and every further next call fails the same way.
			this.index--;
			throw new NoSuchElementException(e.getMessage());
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	public ArrayIterator(Object[] array) {
		this.array = array;
	}
}
