/*
 * Pairs a name with a list of items; the list is stored as passed, not copied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedItemList {
    public static final int NONE;
    public final String name;
    public final List items;

    static {
        NONE = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public NamedItemList(String name, List items) {
        this.name = name;
        this.items = items;
    }
}
