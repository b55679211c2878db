/*
 * Looks up the handle's key in the manager's registry when run and removes the entry it finds; a
 * missing entry is a no-op.
 */
package unnamed;

public final class RemoveItemRunnable implements Runnable {
    public final ItemManager manager;
    public final ItemHandle handle;

    public RemoveItemRunnable(ItemManager manager, ItemHandle handle) {
        this.manager = manager;
        this.handle = handle;
    }

    @Override
    public final void run() {
        ItemRegistry registry = this.manager.registry;
        // The handle must be a DefaultItemHandle, or this cast throws ClassCastException.
        Environment2 environment = registry.lookup(((DefaultItemHandle) this.handle).key);
        if (environment != null) {
            registry.remove(environment);
        }
    }
}
