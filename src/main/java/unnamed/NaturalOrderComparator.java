/*
 * Comparator that orders Comparable values by their own compareTo and is used through the shared
 * INSTANCE. reversed returns ReverseOrderComparator.INSTANCE instead of wrapping this comparator.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {

    public static final NaturalOrderComparator INSTANCE;

    static {
        NaturalOrderComparator comparator = new NaturalOrderComparator();
        INSTANCE = comparator;
    }

    @Override
    public final int compare(Object o1, Object b) {
        Comparable a = (Comparable) o1;
        Comparable b2 = (Comparable) b;
        // Calling getClass throws NullPointerException if either argument is null, before
        // compareTo runs.
        a.getClass();
        b2.getClass();
        return a.compareTo(b2);
    }

    @Override
    public final Comparator reversed() {
        return ReverseOrderComparator.INSTANCE;
    }
}
