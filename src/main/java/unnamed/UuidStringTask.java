/*
 * Runnable that defers a cancel call: when run, it passes the stored token and the UUID in string
 * form to WorkCanceller.cancel.
 */
package unnamed;

import java.util.UUID;

public final class UuidStringTask implements Runnable {
    public final WorkSpecToken token;
    public final UUID uuid;

    public UuidStringTask(WorkSpecToken token, UUID uuid) {
        this.token = token;
        this.uuid = uuid;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WorkCanceller.cancel(this.token, this.uuid.toString());
    }
}
