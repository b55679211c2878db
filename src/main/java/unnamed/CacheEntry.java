/*
 * Holds a header map and a timestamp in final fields; the RequestSpec constructor ignores its
 * argument and yields the shared empty map with timestamp 0.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class CacheEntry {

    public final Map headers;

    public final long timestamp;

    public static final AtomicLong nextId = new AtomicLong();

    /** Creates an empty instance. */
    public CacheEntry(RequestSpec headers) {
        this(Collections.EMPTY_MAP, 0L);
    }

    public CacheEntry(Map headers, long timestamp) {
        this.headers = headers;
        this.timestamp = timestamp;
    }
}
