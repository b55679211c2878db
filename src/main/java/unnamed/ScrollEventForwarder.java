/*
 * Scroll callback that forwards drag start and drag end, with their state values, to static
 * ScrollHost handlers for the owner given at construction.
 */
package unnamed;

public class ScrollEventForwarder extends ScrollCallback {
    public final ScrollHost owner;
    public ScrollEventForwarder(ScrollHost owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void onDragStart(int state) {
        ScrollHost.handleDragStart(this.owner, state);
    }

    @Override
    public final void onDragEnd(int state) {
        ScrollHost.handleDragEnd(this.owner, state);
    }
}
