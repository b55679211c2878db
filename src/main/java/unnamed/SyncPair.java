/*
 * A local folder and its remote partner, waiting in a sync walk's queue.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

public final class SyncPair {
    public final Metadata local;
    public final Metadata remote;

    public SyncPair(Metadata local, Metadata remote) {
        this.local = local;
        this.remote = remote;
    }
}
