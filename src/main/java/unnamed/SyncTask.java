/*
 * Runnable that waits for the lock to be free, then sends event 1020 with a SyncedEvent for the
 * player's current media period.
 */
package unnamed;

public final class SyncTask implements Runnable
{
    public final SyncLock lock;
    public final CallbackOwner owner;

    public SyncTask(CallbackOwner owner, SyncLock lock) {
        this.owner = owner;
        this.lock = lock;
    }

    @Override
    public final void run() {
        CallbackOwner owner = this.owner;
        SyncLock lock = this.lock;
        // wait until any current holder releases the lock
        synchronized (lock) {}
        EventCallback callback = owner.callback;
        // The owner's callback must be a PlayerEventCallback, and the period tracker's current
        // period must be a MediaPeriodKey, or these casts throw.
        EventDispatcher dispatcher = ((PlayerEventCallback) callback).player.eventDispatcher;
        EventTime eventTime = dispatcher.eventTimeFor((MediaPeriodKey) dispatcher.periodTracker.currentPeriod);
        dispatcher.sendEvent(eventTime, 1020, new SyncedEvent(eventTime, lock));
    }
}
