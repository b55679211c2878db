/*
 * Ring buffer of primitive longs in which poll reads at head and wraps the index with a bitmask.
 */
package unnamed;

public final class LongQueue {

    public long[] t;
    public int head;
    public int tail;
    public int size;
    public int mask;

    public final long poll() {
        if (size == 0) {
            // An empty poll reports through QueueErrors and returns 0, so check size to tell a
            // stored 0 from an empty queue.
            QueueErrors.reportEmpty();
            return 0L;
        }
        long[] t = this.t;
        int head = this.head;
        long v = t[head];

        // The mask wrap needs t.length to be a power of two with mask equal to length - 1; with
        // length 8, head 7 moves to 0.
        this.head = (head + 1) & mask;
        --size;

        return v;
    }

}
