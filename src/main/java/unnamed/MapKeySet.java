/*
 * Live key view of a multimap's backing map from keys to value collections. Queries go to the map
 * or its key set. Removals go through the map and subtract the removed values from the owner's
 * totalSize, so the multimap's count stays in step.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapKeySet extends SetBase {
    public final Multimap owner;
    public final Map map;

    public MapKeySet(Multimap multimap, Map map) {
        super();
        this.owner = multimap;
        map.getClass();
        this.map = map;
    }

    @Override
    public final void clear() {
        // Clearing goes through the iterator, so each key is dropped by KeySetIterator.remove and
        // any count bookkeeping that remove does also applies here.
        Iterator it = iterator();
        while (true) {
            KeySetIterator keySetIterator = (KeySetIterator) it;
            if (!keySetIterator.hasNext()) {
                return;
            }
            keySetIterator.next();
            keySetIterator.remove();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any object that the map's key set considers equal.
        return this == obj || this.map.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        Iterator it = this.map.entrySet().iterator();
        return new KeySetIterator(this, it);
    }

    @Override
    public final boolean remove(Object obj) {
        // Removing a key drops its whole collection: a key with 3 values lowers totalSize by 3 and
        // returns true. An absent key or an empty collection returns false and leaves the count
        // alone.
        Collection collection = (Collection) this.map.remove(obj);
        int size = collection != null ? collection.size() : 0;
        if (size > 0) {
            // The detached collection is emptied too, so anything still holding it sees no values.
            collection.clear();
            Multimap multimap = this.owner;
            multimap.totalSize -= size;
        }
        return size > 0;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
