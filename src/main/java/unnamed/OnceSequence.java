/*
 * Wraps a sequence so it can be iterated once: the first iterator call takes the source, and later
 * calls log an error and return null.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence implements ItemSequence {
    public final AtomicReference sequenceRef;

    public OnceSequence(SourceSequence sequence) {
        this.sequenceRef = new AtomicReference(sequence);
    }

    @Override
    public final Iterator iterator() {
        ItemSequence andSet = (ItemSequence) this.sequenceRef.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        ErrorLogger.error("This sequence can be consumed only once.");
        return null;
    }
}
