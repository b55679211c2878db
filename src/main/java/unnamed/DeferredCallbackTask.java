/*
 * Runnable whose constructor picks one of two jobs: kind 0 fires a PendingCallback, and kind 1
 * reports to the analytics collector of the player behind an ErrorNotifier's listener.
 */
package unnamed;

public final class DeferredCallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredCallbackTask(PendingCallback callback) {
        this.kind = 0;
        this.target = callback;
    }

    public DeferredCallbackTask(ErrorNotifier notifier, Exception error) {
        this.kind = 1;
        this.target = notifier;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        if (i == 0) {
            PendingCallback.fire((PendingCallback) obj);
            return;
        }

        // The listener must be a PlayerListenerBridge; event code 1030 is sent with a new
        // NotifyEvent, stamped by readingEventTime.
        ErrorNotifier notifier = (ErrorNotifier) obj;
        ErrorListener listener = notifier.listener;
        String label = MediaUtil.LABEL;
        EventCollector collector = ((PlayerListenerBridge) listener).player.analytics;
        collector.sendEvent(collector.readingEventTime(), 1030, new NotifyEvent());
    }
}
