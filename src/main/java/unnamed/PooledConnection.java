/*
 * Pool entry for a client connection that closes its connection quietly and checks its idle
 * deadline, logging through the given Log. A RouteProgress is built from the route at
 * construction.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.logging.Log;

public final class PooledConnection extends PoolEntry {

    public final Log log;
    public final RouteProgress wrapper;

    public PooledConnection(final Log log,
                     final String id,
                     final ConnectionRoute httpRoute,
                     final ClientConnection conn) {
        super(id, httpRoute, conn);
        this.log = log;
        this.wrapper = new RouteProgress(httpRoute);
    }

    public void closeConnection() {
        final ClientConnection conn = this.connection;
        try {
            conn.close();
        } catch (final IOException ex) {
            // A failed close is only logged at debug level and never thrown to the caller.
            this.log.debug("I/O error closing connection", ex);
        }
    }

    public boolean isExpired(final long now) {
        final boolean expired;
        synchronized (this) {
            // The deadline is read under the entry's lock, and a time equal to it already counts
            // as expired.
            expired = now >= this.idleDeadline;
        }
        // The log message, with its second locked read, is built only when debug logging is on.
        if (expired && this.log.isDebugEnabled()) {
            final long expiry;
            synchronized (this) {
                expiry = this.idleDeadline;
            }
            this.log.debug("Connection " + this + " expired @ " + new Date(expiry));
        }
        return expired;
    }

}
