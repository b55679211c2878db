/*
 * Waiter record in a linked chain, holding its owning thread and the next node in volatile fields.
 * The no-argument constructor stores the current thread through the registry's atomic helper. The
 * int constructor leaves both fields unset and builds the shared sentinel.
 */
package unnamed;

public final class WaiterNode {
    public static final WaiterNode sentinel = new WaiterNode(0);
    public volatile Thread owner;
    public volatile WaiterNode next;

    public WaiterNode(int i) {
    }

    public WaiterNode() {
        WaiterRegistry.atomicHelper.putThread(this, Thread.currentThread());
    }
}
