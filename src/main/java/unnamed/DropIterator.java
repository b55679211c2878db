/*
 * Iterates a source and skips its first count elements lazily, on the first call to hasNext or
 * next.
 */
package unnamed;

import java.util.Iterator;

public final class DropIterator implements Iterator {
    public int remaining;
    public final Iterator iterator;

    public DropIterator(DropSequence dropSequence) {
        this.iterator = dropSequence.source.iterator();
        this.remaining = dropSequence.count;
    }

    @Override
    public final boolean hasNext() {
        while (this.remaining > 0 && this.iterator.hasNext()) {
            this.iterator.next();
            this.remaining--;
        }
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        while (this.remaining > 0 && this.iterator.hasNext()) {
            this.iterator.next();
            this.remaining--;
        }
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
