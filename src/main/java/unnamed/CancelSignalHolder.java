/*
 * Cancellation flag that runs a listener and an Android CancellationSignal at most once. cancel
 * marks the holder canceled under the lock, then calls the listener and the signal outside it.
 * setOnCancelListener waits for such a run to finish and, if cancellation has already happened,
 * calls a newly set listener at once.
 */
package unnamed;

import android.os.CancellationSignal;

public final class CancelSignalHolder
{
    public boolean inProgress;
    public boolean canceled;
    public CancellationSignal cancellationSignal;
    public CancelListener onCancelListener;

    public final void cancel()
    {
        CancelListener listener;
        CancellationSignal signal;
        synchronized (this) {
            if (canceled) {
                return;
            }

            canceled = true;
            inProgress = true;
            listener = this.onCancelListener;
            signal = this.cancellationSignal;
        }
        try {
            if (listener != null) {
                listener.onCancel();
            }

            if (signal != null) {
                signal.cancel();
            }
        } finally {
            synchronized (this) {
                inProgress = false;
                this.notifyAll();
            }
        }
    }

    public final void setOnCancelListener(CancelListener listener) {
        synchronized (this) {
            // wait until a running cancel() has finished
            while (inProgress) {
                try {
                    // An interrupt does not end the wait; the loop keeps waiting until inProgress
                    // is false.
                    this.wait();
                } catch (InterruptedException e) {
                    // ignore
                }
            }

            // Setting the same listener again returns early, so it is not called a second time.
            if (onCancelListener == listener) {
                return;
            }

            onCancelListener = listener;

            if (!canceled || listener == null) {
                return;
            }
        }

        listener.onCancel();
    }
}
