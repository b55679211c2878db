/*
 * Holds an explicit list of segments on top of SegmentBase timing data, so segment lookup and
 * counting come straight from that list instead of being computed.
 */
package unnamed;

import java.util.List;

public final class SegmentedTimeline extends SegmentBase {
    public final List segments;

    public SegmentedTimeline(Segment2 initialization,
                             long timescale,
                             long presentationTimeOffset,
                             long startNumber,
                             long endNumber,
                             List relatedStreams,
                             long duration,
                             List segments,
                             long baseUrls,
                             long position) {
        super(initialization, timescale, presentationTimeOffset, startNumber, endNumber, relatedStreams, duration, baseUrls, position);
        this.segments = segments;
    }

    @Override
    public final boolean isExplicit() {
        return true;
    }

    @Override
    public final Segment2 getSegment(MediaSource2 mediaSource, long segmentIndex) {
        // The index is made relative to the inherited startTime: with startTime 5, segmentIndex 7
        // reads list entry 2; mediaSource is not used.
        int list_pos = (int) (segmentIndex - startTime);
        return (Segment2) this.segments.get(list_pos);
    }

    @Override
    public final long getSegmentCount(long mediaTimeUs) {
        // The count is the list size whatever mediaTimeUs is.
        return this.segments.size();
    }
}
