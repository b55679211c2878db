/*
 * Adapts one target to two callbacks: accept forwards the panel controller to it as an Acceptor,
 * and notifyListeners tells each listener that it, as a FileSyncTask, has changed.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackHolder implements PanelHandler, WaitableTask {

    public final Object target;

    public CallbackHolder(Object target) {
        this.target = target;
    }

    @Override
    public void accept(PanelController panelController, ValueContext valueContext) {
        ((Acceptor) this.target).accept(panelController);
    }

    @Override
    public void notifyListeners() {
        FileSyncTask fileSyncTask = (FileSyncTask) this.target;
        for (ChangeListener listener : (ArrayList<ChangeListener>) fileSyncTask.listeners) {
            listener.onProgress(fileSyncTask);
        }
    }
}
