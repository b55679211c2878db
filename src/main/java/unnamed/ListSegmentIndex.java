/*
 * Segment index over a list of sample entries whose times are offsets from one base time. The base
 * class range spans indexes 0 through size - 1. Start and end times for the current index are the
 * base plus the entry's offset, and the end also adds the entry's duration.
 */
package unnamed;

import java.util.List;

public final class ListSegmentIndex extends SegmentIndexBase {
    public final List segments;
    public final long baseTimeUs;

    public ListSegmentIndex(long baseTimeUs, List segments) {
        super(0L, segments.size() - 1);
        this.baseTimeUs = baseTimeUs;
        this.segments = segments;
    }

    @Override // unnamed.SegmentIndexBase
    public final long getStartUs() {
        checkInBounds();
        return this.baseTimeUs + ((SampleEntryBase) this.segments.get((int) this.currentIndex)).startOffsetUs;
    }

    @Override // unnamed.SegmentIndexBase
    public final long getEndUs() {
        checkInBounds();
        SampleEntryBase sampleEntryBase = (SampleEntryBase) this.segments.get((int) this.currentIndex);
        // Example: base 1000, offset 200, duration 50 gives an end of 1250.
        return this.baseTimeUs + sampleEntryBase.startOffsetUs + sampleEntryBase.durationUs;
    }
}
