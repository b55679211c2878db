/*
 * Tells each listener of a FileSyncTask that its progress has changed. (The merged build's second
 * half, a panel-controller Acceptor callback of the player library, is not part of this class.)
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackHolder implements WaitableTask {

    public final Object target;

    public CallbackHolder(Object target) {
        this.target = target;
    }

    @Override
    public void execute() {
        FileSyncTask fileSyncTask = (FileSyncTask) this.target;
        for (ChangeListener listener : (ArrayList<ChangeListener>) fileSyncTask.listeners) {
            listener.onProgress(fileSyncTask);
        }
    }
}
