/*
 * Holds QueuedItems in a TreeSet ordered by SeqComparator and releases the head item once it is
 * due or its sequence number matches the one derived from the last polled item. All access is
 * synchronized. circularDiff compares sequence numbers that wrap around at 65535.
 */
package unnamed;

import java.util.TreeSet;

public final class TimestampedQueue {
    /**
     * Sequence number of the last item polled, reset to -1 by clear.
     */
    public int lastPolledSeq;
    public boolean paused;
    public int lastAddedSeq;
    public final TreeSet queue;

    public TimestampedQueue() {
        queue = new TreeSet(new SeqComparator());
        clear();
    }

    public final synchronized void push(QueuedItem item) {
        lastAddedSeq = item.item.seq;
        queue.add(item);
    }

    /**
     * Returns null when the queue is empty. It also returns null when the head item is neither the
     * sequence derived by SequencedItem.sequenceOf from lastPolledSeq nor past its dueTime.
     * Otherwise it removes the head, records its sequence number and returns it.
     */
    public final synchronized SequencedItem pollDue(long now) {
        if (queue.isEmpty()) return null;
        QueuedItem first = (QueuedItem) queue.first();
        int seq = first.item.seq;
        if (seq != SequencedItem.sequenceOf(lastPolledSeq) && now < first.dueTime) {
            return null;
        }
        queue.pollFirst();
        lastPolledSeq = seq;
        return first.item;
    }

    public final synchronized void clear() {
        queue.clear();
        paused = false;
        lastAddedSeq = lastPolledSeq = -1;
    }

    /**
     * For a=10 and b=65000, the plain difference -64990 exceeds 1000. The wrapped distance is
     * 10-65000+65535=545, and since a<b the result is 545.
     */
    public static int circularDiff(int a, int b) {
        int diff = a - b;
        if (Math.abs(diff) > 1000) {
            int wrapped = Math.min(a, b) - Math.max(a, b) + 65535;
            if (wrapped < 1000) {
                return a < b ? wrapped : -wrapped;
            }
        }
        return diff;
    }
}
