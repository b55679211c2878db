/*
 * Forwards start and stop to every node in the observer map, in iteration order. Each node is
 * passed back to its own lifecycle's dispatch call.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** @noinspection unused*/
public final class LifecycleObserverGroup extends LifecycleBase {
    public ObserverMap observers;

    @Override
    public final void start() {
        Iterator iterator = this.observers.iterator();

        while(true) {
            // The map's iterator must be an ObserverMapIterator, or this cast throws
            // ClassCastException.
            ObserverMapIterator nodeMaps = (ObserverMapIterator)iterator;
            if (!nodeMaps.hasNext()) {
                return;
            }

            ObserverNode node = (ObserverNode) ((Map.Entry) nodeMaps.next()).getValue();
            node.lifecycle.dispatchStart(node);
        }
    }

    @Override
    public final void stop() {
        Iterator iterator = this.observers.iterator();

        while(true) {
            ObserverMapIterator nodeMaps = (ObserverMapIterator)iterator;
            if (!nodeMaps.hasNext()) {
                // An empty map returns at once without dispatching anything.
                return;
            }

            ObserverNode node = (ObserverNode) ((Map.Entry) nodeMaps.next()).getValue();
            node.lifecycle.dispatchStop(node);
        }
    }
}
