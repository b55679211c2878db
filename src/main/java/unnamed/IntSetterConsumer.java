/*
 * Tells a PlayerListener that the timeline changed, passing the holder's timeline as read at
 * invoke time and the index fixed at construction.
 */
package unnamed;

public final class IntSetterConsumer implements Invoker {
    public final TimelineHolder target;
    public final int index;

    public IntSetterConsumer(TimelineHolder target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void invoke(Object listener) {
        ((PlayerListener) listener).onTimelineChanged(target.timeline, index);
    }
}
