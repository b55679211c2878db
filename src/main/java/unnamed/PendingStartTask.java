/*
 * Runnable that sends event 1028 with a ReleaseEvent at the player's current event time, then
 * releases the player's listeners.
 */
package unnamed;

public final class PendingStartTask implements Runnable {
    public final EventDispatcher player;

    public PendingStartTask(EventDispatcher player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.sendEvent(
                player.currentEventTime(),
                1028,
                new ReleaseEvent());
        player.listeners.release();
    }
}
