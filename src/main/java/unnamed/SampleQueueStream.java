/*
 * Sample stream for a period holding at most one sample: it hands out the format, then the single
 * sample, then only flag-4 buffers. formatReadCount is the state: 0 before the format is read, 1
 * after it, and 2 once the sample has been consumed or skipped. The first read or skip also sends
 * one downstream format notification through the parent's event dispatcher.
 */
package unnamed;

public final class SampleQueueStream implements MediaSampleStream {
    public final SingleSampleSourcePeriod parent;
    public int formatReadCount;
    public boolean formatNotified;

    public SampleQueueStream(SingleSampleSourcePeriod parent) {
        this.parent = parent;
    }

    @Override // unnamed.MediaSampleStream
    public final void maybeThrowError() {
        SingleSampleSourcePeriod parent = this.parent;
        // Load errors are rethrown only when the parent does not suppress them.
        if (!parent.suppressLoadErrors) {
            parent.loader.maybeThrowError();
        }
    }

    public final void maybeNotifyFormat() {
        if (!formatNotified) {
            SingleSampleSourcePeriod parent = this.parent;
            parent.eventDispatcher.downstreamFormatChanged(MimeTypeHelper.getTrackType(parent.format.sampleMimeType), parent.format, 0, null, 0L);
            formatNotified = true;
        }
    }

    @Override // unnamed.MediaSampleStream
    public final boolean isReady() {
        return parent.loadingFinished;
    }

    /**
     * Any positive position skips the sample: the state becomes 2 and 1 is returned. A zero
     * position, or a stream already in state 2, returns 0.
     */
    @Override // unnamed.MediaSampleStream
    public final int skipData(long positionUs) {
        maybeNotifyFormat();
        if (positionUs > 0 && formatReadCount != 2) {
            formatReadCount = 2;
            return 1;
        }
        return 0;
    }

    @Override // unnamed.MediaSampleStream
    public final int readData(FormatReadHolder formatHolder, SampleBuffer buffer, int readFlags) {
        maybeNotifyFormat();
        SingleSampleSourcePeriod parent = this.parent;
        boolean loadingFinished = parent.loadingFinished;
        // If loading finished without data, the stream goes straight to state 2.
        if (loadingFinished && parent.sampleData == null) {
            formatReadCount = 2;
        }
        int state = formatReadCount;
        if (state == 2) {
            buffer.addFlag(4);
            return -4;
        } else if ((readFlags & 2) != 0 || state == 0) {
            formatHolder.format = parent.format;
            formatReadCount = 1;
            return -5;
        } else if (!loadingFinished) {
            return -3;
        } else {
            parent.sampleData.getClass();
            buffer.addFlag(1);
            buffer.timeUs = 0L;
            // Bit 4 of readFlags skips copying the data. Bit 1 leaves the state at 1, so the same
            // sample can be read again.
            if ((readFlags & 4) == 0) {
                buffer.ensureSpaceForWrite(parent.sampleSize);
                buffer.data.put(parent.sampleData, 0, parent.sampleSize);
            }
            if ((readFlags & 1) == 0) {
                formatReadCount = 2;
            }
            return -4;
        }
    }
}
