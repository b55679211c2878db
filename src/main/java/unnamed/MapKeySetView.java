/*
 * Presents the keys of an OpenHashMap as a Set view. Size, lookup, add, remove, clear and
 * iteration all go to the map, so a change made through either one shows in the other. The bulk
 * operations first check that the map is mutable and then use the base-class loops. This makes a
 * read-only map fail before any element is touched. EMPTY wraps the shared OpenHashMap.EMPTY.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapKeySetView extends AbstractSetBase implements Serializable {
   public static final MapKeySetView EMPTY = new MapKeySetView(OpenHashMap.EMPTY);
   public final OpenHashMap map;

   public MapKeySetView() {
      super(0);
      this.map = new OpenHashMap();
   }

   public MapKeySetView(OpenHashMap map) {
      super(0);
      // getClass() here acts as a null check, so a null map throws NullPointerException at
      // construction.
      map.getClass();
      this.map = map;
   }

   @Override
   public final int getSize() {
      return this.map.length;
   }

   @Override
   public final boolean add(Object key) {
      return this.map.addKey(key) >= 0;
   }

   @Override
   public final boolean addAll(Collection collection) {
      // A null collection throws NullPointerException before the mutability check runs.
      collection.getClass();
      this.map.checkIsMutable();
      return super.addAll(collection);
   }

   @Override
   public final void clear() {
      this.map.clear();
   }

   @Override
   public final boolean contains(Object key) {
      return this.map.containsKey(key);
   }

   @Override
   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      OpenHashMap map = this.map;
      map.getClass();
      return new HashMapKeyIterator(map);
   }

   @Override
   public final boolean remove(Object key) {
      OpenHashMap map = this.map;
      map.checkIsMutable();
      // A negative index means the key is absent: the method returns false and the map is left
      // unchanged.
      int r = map.findKey(key);
      if (r < 0) {
         return false;
      } else {
         map.removeKeyAt(r);
         return true;
      }
   }

   @Override
   public final boolean removeAll(Collection collection) {
      collection.getClass();
      this.map.checkIsMutable();
      return super.removeAll(collection);
   }

   @Override
   public final boolean retainAll(Collection collection) {
      collection.getClass();
      this.map.checkIsMutable();
      return super.retainAll(collection);
   }
}
