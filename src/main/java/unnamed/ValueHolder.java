/*
 * Immutable wrapper whose equality and hash follow the wrapped value, which may be null.
 */
package unnamed;

import java.util.Objects;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }

    public final boolean equals(final Object o) {
        boolean equal = true;
        if (this == o) {
            return true;
        }
        // Comparing getClass means only another ValueHolder can be equal, and subclasses are
        // excluded.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final ValueHolder value = (ValueHolder)o;
        if (!Objects.equals(this.value, value.value)) {
            equal = false;
        }
        return equal;
    }

    public final int hashCode() {
        // Hashes the value together with a fixed null, which stays consistent with equals because
        // only value varies.
        return Objects.hash(this.value, null);
    }
}
