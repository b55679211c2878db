/*
 * Base for byte sources that read from an upstream source and track its state. Reads go straight
 * to the upstream source; an IOException marks the connection failed, releases the source and is
 * then rethrown.
 */
package unnamed;

import java.io.IOException;

public abstract class ForwardingSource implements ByteSource {
    public final Upstream upstream;
    public boolean closed;
    public final DelegatingTimeout timeout;

    public ForwardingSource(Upstream upstream) {
        this.upstream = upstream;
        this.timeout = new DelegatingTimeout(upstream.source.timeout());
    }

    @Override
    public final IoTimeout timeout() {
        return timeout;
    }

    /**
     * Release is allowed only in state 5: it detaches and clears the upstream timeout, then moves
     * to state 6. In state 6 it returns at once, so a second release does nothing; any other state
     * goes to StateErrors.stateError.
     */
    public final void release() {
        Upstream upstream = this.upstream;
        int i = upstream.state;
        if (i == 6) {
            return;
        }
        if (i == 5) {
            DelegatingTimeout timeout = this.timeout;
            IoTimeout delegate = timeout.delegate;
            timeout.delegate = IoTimeout.NONE;
            delegate.clearDeadline();
            delegate.clearTimeout();
            upstream.state = 6;
            return;
        }
        StateErrors.stateError(upstream.state, "state: ");
    }

    @Override
    public long read(DataBuffer sink, long byteCount) throws IOException {
        try {
            return upstream.source.read(sink, byteCount);
        } catch (IOException e) {
            this.upstream.connection.markFailed();
            release();
            throw e;
        }
    }
}
