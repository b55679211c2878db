/*
 * Combines a list of predicates with logical AND, testing them in list order and stopping at the
 * first false; an empty list accepts every input.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class AndPredicate implements Predicate2, Serializable {

    /**
     * The list is stored as given, so later changes to it change what this predicate tests.
     */
    public final List components;

    public AndPredicate(List list) {
        this.components = list;
    }

    @Override // unnamed.Predicate2
    public final boolean apply(Object obj) {
        for (int i = 0; i < this.components.size(); i++) {
            if (!((Predicate2) this.components.get(i)).apply(obj)) {
                return false;
            }
        }
        return true;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            return this.components.equals(((AndPredicate) obj).components);
        }
        return false;
    }

    public final int hashCode() {
        // Offsets the list hash by a constant; equal component lists still give equal hashes,
        // which matches equals.
        return this.components.hashCode() + 306654252;
    }

    public final String toString() {
        StringBuilder sb;
        // Renders as Predicates.and(a,b), with z marking the first component so that commas appear
        // only between components.
        sb = new StringBuilder("Predicates.and(");
        boolean z = true;
        for (Object obj : this.components) {
            if (!z) {
                sb.append(',');
            }
            sb.append(obj);
            z = false;
        }
        sb.append(')');
        return sb.toString();
    }
}
