/*
 * Value object holding a FrozenList built from a list, plus an index and a long position; equality
 * and hashing use all three.
 */
package unnamed;

import java.util.List;

public final class ListSnapshot {
    public final int index;
    public final FrozenList items;
    public final long position;

    public ListSnapshot(List list, int index, long position) {
        this.items = FrozenList.from(list);
        this.index = index;
        this.position = position;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListSnapshot)) {
            return false;
        }
        ListSnapshot listSnapshot = (ListSnapshot) obj;
        return this.items.equals(listSnapshot.items) && this.index == listSnapshot.index && this.position == listSnapshot.position;
    }

    @Override
    public final int hashCode() {
        // Computes (items hash * 31 + index) * 31 + hashLong(position), the same fields equals
        // compares.
        return Assertions2.hashLong(this.position) + (((this.items.hashCode() * 31) + this.index) * 31);
    }
}
