/*
 * Runnable that forwards one bandwidth sample to the listener's EventCollector as event 1006,
 * wrapped in a new BandwidthEvent. The sample carries the elapsed milliseconds, the byte count and
 * the bitrate.
 */
package unnamed;

public final class DeferredRequestTask implements Runnable {
    public final BandwidthSampleListener listener;
    public final int elapsedMs;
    public final long bytes;
    public final long bitrate;

    public DeferredRequestTask(BandwidthSampleListener sampleListener, int i, long l, long j) {
        this.listener = sampleListener;
        this.elapsedMs = i;
        this.bytes = l;
        this.bitrate = j;
    }

    @Override
    public final void run() {
        BandwidthSampleListener que = this.listener;
        EventCollector collector = que.collector;
        PeriodQueueTracker outputStateParam = collector.queueTracker;
        // The event is stamped for the last period in the tracker's queue, or with a null period
        // when the queue is empty.
        EventStamp targetForOutput = collector.eventTimeFor(((FixedList) outputStateParam.periodQueue).isEmpty() ? null : (PeriodId) FileUtils.lastElement((FixedList) outputStateParam.periodQueue));
        collector.sendEvent(targetForOutput, 1006, new BandwidthEvent(targetForOutput, elapsedMs, bytes, bitrate));
    }
}
