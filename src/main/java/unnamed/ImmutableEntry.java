/*
 * Read-only key-value pair: the getters return the values fixed at construction, and setValue
 * always throws UnsupportedOperationException, so neither half can change.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableEntry extends EntryBase implements Serializable {
    public final Object key;

    public final Object value;

    public ImmutableEntry(Object key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        return this.value;
    }

    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException();
    }
}
