/*
 * Keeps free lists of DataSegment objects in buckets chosen by thread id, so buffers are reused
 * instead of allocated. Each bucket is an AtomicReference to a list head. A thread swaps in
 * EMPTY_SEGMENT to claim the bucket, changes the list, then stores the new head. A thread that
 * finds the sentinel already there allocates or drops a segment rather than waiting.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DataSegmentPool {
    public static final DataSegment EMPTY_SEGMENT;
    public static final int POOL_COUNT;
    public static final AtomicReference[] segmentPools;

    static {
        DataSegment segment = new DataSegment(new byte[0], 0, 0, false);
        EMPTY_SEGMENT = segment;
        // The pool count is a power of two, so id & (count - 1) picks a bucket: 4 processors give
        // highestOneBit(7) = 4, and 1 processor gives 1.
        int highestOneBit = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        POOL_COUNT = highestOneBit;
        AtomicReference[] atomicReferenceArr = new AtomicReference[highestOneBit];
        for (int i = 0; i < highestOneBit; i++) {
            atomicReferenceArr[i] = new AtomicReference();
        }
        segmentPools = atomicReferenceArr;
    }

    public static final void recycle(DataSegment segment) {
        // Only unlinked segments may be pooled, and shared segments are never reused.
        if (segment.next != null || segment.prev != null) {
            ErrorThrowingAdapter.fail("Failed requirement.");
            return;
        }
        if (segment.shared) {
            return;
        }
        long id = Thread.currentThread().getId();
        int poolCount = POOL_COUNT;
        AtomicReference atomicReference = segmentPools[(int) (id & (poolCount - 1L))];
        DataSegment first = (DataSegment) atomicReference.getAndSet(EMPTY_SEGMENT);
        if (first == EMPTY_SEGMENT) {
            return;
        }
        // the head of each pool carries the total pooled byte count in its limit
        int pooledBytes = first != null ? first.limit : 0;
        // Each recycled segment adds 8192 to the head's limit, so a pool holds at most eight; once
        // the head reaches 65536, further segments are dropped.
        if (pooledBytes >= 65536) {
            atomicReference.set(first);
            return;
        }
        segment.next = first;
        segment.pos = 0;
        segment.limit = pooledBytes + 8192;
        atomicReference.set(segment);
    }

    public static final DataSegment take() {
        long id = Thread.currentThread().getId();
        int poolCount = POOL_COUNT;
        AtomicReference atomicReference = segmentPools[(int) (id & (poolCount - 1L))];
        DataSegment segment = (DataSegment) atomicReference.getAndSet(EMPTY_SEGMENT);
        if (segment == EMPTY_SEGMENT) {
            return new DataSegment();
        }
        // A null head means the pool is empty; storing null again releases the claim.
        if (segment == null) {
            atomicReference.set(null);
            return new DataSegment();
        }
        // Resetting next and limit hands back an unlinked, empty segment; recycle already set pos
        // to 0.
        atomicReference.set(segment.next);
        segment.next = null;
        segment.limit = 0;
        return segment;
    }
}
