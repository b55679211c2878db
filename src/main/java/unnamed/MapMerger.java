/*
 * Combiner that copies every entry of the second HashMap into the first, with the second map's
 * values winning on duplicate keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.function.BiConsumer;

public final class MapMerger implements BiConsumer {
    @Override
    public final void accept(Object obj, Object obj2) {
        ((HashMap) obj).putAll((HashMap) obj2);
    }
}
