/*
 * Base record for a pooled connection, holding its id, route, connection and a volatile state
 * along with validity and idle deadlines; toString shows the id, route and state.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class PoolEntry {
    public final String id;
    public final Object route;
    public volatile Object state;
    public final ManagedConnection connection;
    public final long validityDeadline;
    public long idleDeadline;

    public PoolEntry(String id, ConnectionRoute route, ManagedConnection connection) {
        // Route must be non-null; both deadlines start at Long.MAX_VALUE, the largest possible
        // time.
        Checks.notNull(route, "Route");
        Checks.notNull(TimeUnit.MILLISECONDS, "Time unit");
        this.id = id;
        this.route = route;
        this.connection = connection;
        System.currentTimeMillis();
        this.validityDeadline = Long.MAX_VALUE;
        this.idleDeadline = Long.MAX_VALUE;
    }

    @Override
    public final String toString() {
        return "[id:" + this.id + "][route:" + this.route + "][state:" + this.state + "]";
    }
}
