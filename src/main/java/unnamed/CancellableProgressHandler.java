/*
 * Passes native progress to an optional listener. It answers false once the task's cancelled flag
 * is set and true otherwise. The cancel check runs first, so no progress is reported after
 * cancellation.
 */
package unnamed;

import com.alrinex.ndklibs.ProgressHandler;

public final class CancellableProgressHandler implements ProgressHandler {
    public final RemoteFileProvider task;
    public final ProgressListener listener;

    public CancellableProgressHandler(final RemoteFileProvider task,
                               final ProgressListener listener) {

        this.task = task;
        this.listener = listener;
    }

    @Override
    public boolean handler(long current, final long total) {
        if (task.cancelled) {
            return false;
        }

        if (this.listener == null) {
            return true;
        }

        this.listener.onProgress(current, total);
        return true;
    }
}
