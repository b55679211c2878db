/*
 * Function that passes each Map.Entry, together with the map given to the constructor, to
 * UtilsManager.a and returns the result.
 */
package unnamed;

import com.box.sdkgen.internal.utils.UtilsManager;

import java.util.Map;
import java.util.function.Function;

public final class MapEntryMapper implements Function {
    public MapEntryMapper(Map map) {
        this.map = map;
    }

    @Override
    public final Object apply(Object mapEntry) {
        return UtilsManager.a(this.map, (Map.Entry) mapEntry);
    }

    public final Map map;
}
