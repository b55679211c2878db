/*
 * Records one period by uid, window index and window sequence number, and keeps the period id only
 * for ad periods. Later requests are then ordered against these values. isValidFor compares a
 * request by window, then by sequence number, then by period position in the timeline, then by ad
 * group and ad index. updateAfterTimelineChange has to run whenever the timeline is replaced, and
 * it reuses the owner's window and period objects as buffers.
 */
package unnamed;

public final class PeriodHolder {
    public final PeriodOwner owner;
    public final String uid;

    public boolean isPrepared;
    public int windowIndex;
    public long requestedPosition;
    public PeriodId mediaPeriodId;
    public boolean hasEnded;

    public PeriodHolder(PeriodOwner owner, String uid, int windowIndex, PeriodId mediaPeriodId) {
        this.owner = owner;
        this.uid = uid;
        this.windowIndex = windowIndex;
        // Without a period id, requestedPosition is -1, which makes isValidFor return false for
        // any request that carries an id.
        this.requestedPosition = mediaPeriodId == null ? -1 : mediaPeriodId.windowSequenceNumber;
        if (mediaPeriodId != null && mediaPeriodId.isAd())
            this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Whether {@code request} lies beyond the period tracked by this holder.
     */
    public final boolean isValidFor(PeriodRequest request) {
        PeriodId mediaPeriodId = request.mediaPeriodId;
        ww6 timeline = request.timeline;
        if (mediaPeriodId == null) {
            // A request without an id is valid exactly when its window index differs from the
            // stored one.
            return windowIndex != request.windowIndex;
        } else if (requestedPosition == -1) {
            return false;
        } else if (mediaPeriodId.windowSequenceNumber > requestedPosition) {
            return true;
        } else {
            if (this.mediaPeriodId == null) {
                return false;
            }
            // Despite its name, compWindowIndex holds the stored ad group index.
            int compWindowIndex = this.mediaPeriodId.adGroupIndex;
            int requestedPeriodIndex = timeline.b(mediaPeriodId.periodUid);
            int compIndex = timeline.b(this.mediaPeriodId.periodUid);
            // Example: stored sequence 3 at timeline index 2. A request with sequence 3 at index 4
            // returns true. At index 2, an ad request in group 1 with ad 1, against a stored group
            // 1 with ad 0, also returns true.
            if (mediaPeriodId.windowSequenceNumber < this.mediaPeriodId.windowSequenceNumber
                    || requestedPeriodIndex < compIndex) {
                return false;
            } else if (requestedPeriodIndex > compIndex) {
                return true;
            } else if (mediaPeriodId.isAd()) {
                int requestedAdGroup = mediaPeriodId.adGroupIndex;
                int requestedAdIndex = mediaPeriodId.adIndex;
                return requestedAdGroup > compWindowIndex ||
                        (requestedAdGroup == compWindowIndex
                                && requestedAdIndex > this.mediaPeriodId.adIndex);
            } else {
                int requestedNextAdGroupIndex = mediaPeriodId.nextAdGroupIndex;
                // A request that is not an ad is valid when it has no next ad group (-1) or when
                // its next group comes after the stored ad group.
                return requestedNextAdGroupIndex == -1 || requestedNextAdGroupIndex > compWindowIndex;
            }
        }
    }

    /**
     * Maps the window index from the previous timeline onto the new one and returns whether this
     * holder is still valid.
     */
    public final boolean updateAfterTimelineChange(ww6 previousTimeline, ww6 timeline) {
        int newWindowIndex = windowIndex;
        // When the old index is still inside the previous timeline, this walks that window's
        // periods from m to n and maps each uid into the new timeline. The first one found
        // supplies the new index through f; if none is found, the index becomes -1.
        if (newWindowIndex < previousTimeline.o()) {
            vw6 recycledWindow = owner.window;
            previousTimeline.n(newWindowIndex, recycledWindow);
            newWindowIndex = -1;
            for (int i = recycledWindow.m; i <= recycledWindow.n; i++) {
                int index = timeline.b(previousTimeline.l(i));
                if (index != -1) {
                    newWindowIndex = timeline.f(index, owner.period, false).c;
                    break;
                }
            }
        } else if (newWindowIndex >= timeline.o()) {
            newWindowIndex = -1;
        }
        windowIndex = newWindowIndex;
        // The holder stays valid only if the window was mapped and, when a period id is stored,
        // that period still exists in the new timeline.
        return newWindowIndex != -1 && (mediaPeriodId == null || timeline.b(mediaPeriodId.periodUid) != -1);
    }
}
