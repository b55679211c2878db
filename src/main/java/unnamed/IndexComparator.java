/*
 * Orders SortEntry objects ascending by their item's index; any other object type fails the cast
 * with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class IndexComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        SortEntry node1 = (SortEntry)o;
        SortEntry node2 = (SortEntry)o1;
        return Integer.compare(node1.item.index, node2.item.index);
    }
}
