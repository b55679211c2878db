/*
 * Mutable pair of a CancellationSignal and a CancelSignalHolder, with no behaviour of its own.
 */
package unnamed;

import android.os.CancellationSignal;

public final class CancellableRequest {
    public CancellationSignal cancellationSignal;
    public CancelSignalHolder holder;
}
