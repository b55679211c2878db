/*
 * Loads one media chunk by opening its data spec and feeding the bytes through the wrapped
 * extractor into the output's sample queues. load can be called again after an interruption:
 * nextLoadPosition records how far the previous attempt got, and only the first attempt sets
 * sample offsets and initializes the extractor. cancelLoad, which may run on another thread, sets
 * a volatile flag that the read loop checks between reads.
 */
package unnamed;

import java.io.IOException;

/**
 * A {@link BaseMediaChunk} that uses an {@link ChunkExtractor} to decode sample data.
 */
public final class ExtractorMediaChunk extends BaseMediaChunk {

    public long nextLoadPosition;
    public volatile boolean loadCanceled;
    public boolean loadCompleted;
    public final int chunkCount;
    public final long timeOffset;
    public final ChunkExtractor extractor;

    public ExtractorMediaChunk(
            DataSource2 dataSource, DataSpec dataSpec, androidx.media3.common.Format trackFormat, int trackSelectionReason,
            Object trackSelectionData, long startTimeUs, long endTimeUs, long clippedStartTimeUs,
            long clippedEndTimeUs, long chunkIndex, int chunkCount, long timeOffsetUs,
            ChunkExtractor extractor) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs,
                endTimeUs, clippedStartTimeUs, clippedEndTimeUs, chunkIndex);
        this.chunkCount = chunkCount;
        timeOffset = timeOffsetUs;
        this.extractor = extractor;
    }

    /**
     * Index after this chunk: with chunkIndex 5 and chunkCount 3 it returns 8.
     */
    @Override
    public final long getNextChunkIndex() {
        long count = chunkCount;
        return chunkIndex + count;
    }

    @Override
    public final boolean isLoadCompleted() {
        return loadCompleted;
    }

    @Override
    public final void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public final void load() throws IOException {
        ChunkOutputs trackOutputProvider = this.output;
        Assertions2.checkNotNull(trackOutputProvider);

        // First attempt only. Every queue whose offset differs gets timeOffset and is flagged for
        // format adjustment. The extractor then gets the clip bounds shifted into its own time,
        // with the sentinel passed through unshifted. Example: clip start 10,000,000 with offset
        // 2,000,000 gives 8,000,000.
        if (nextLoadPosition == 0) {
            long timeOffsetUs = this.timeOffset;
            TrackSampleQueue[] sampleQueues = (TrackSampleQueue[]) trackOutputProvider.sampleQueues;

            for (TrackSampleQueue sampleQueue : sampleQueues) {
                if (sampleQueue.sampleOffsetUs != timeOffsetUs) {
                    sampleQueue.sampleOffsetUs = timeOffsetUs;
                    sampleQueue.upstreamFormatAdjustmentRequired = true;
                }
            }

            ChunkExtractor extractor = this.extractor;

            extractor.init(
                    trackOutputProvider,
                    this.clippedStartTimeUs == -9223372036854775807L
                            ? -9223372036854775807L
                            : this.clippedStartTimeUs - this.timeOffset,
                    this.clippedEndTimeUs == -9223372036854775807L
                            ? -9223372036854775807L
                            : this.clippedEndTimeUs - this.timeOffset);
        }

        try {
            // Opens from the resume point, so a retry skips bytes already consumed.
            DataSpec loadDataSpec = this.dataSpec.subrange(this.nextLoadPosition);
            StatsDataSource upstream = this.dataSource;
            ExtractorInput input = new ExtractorInput(upstream, loadDataSpec.position, upstream.open(loadDataSpec));

            try {
                int result = 0;
                // Reads until the extractor returns nonzero or the load is cancelled; a result of
                // 1 fails the state check.
                while (result == 0 && !this.loadCanceled) {
                    result = this.extractor.extractor.read(input, ChunkExtractor.POSITION_HOLDER);
                    Assertions2.checkState(result != 1);
                }

                androidx.media3.common.Format padding = this.trackFormat;
                String sampleMimeType = padding.sampleMimeType;
                int gridRows = padding.tileCountHorizontal;
                int gridColumns = padding.tileCountVertical;

                // For an image with a tile grid, writes empty samples to track 4 so each tile gets
                // its own time. With 2 by 3 tiles over a 6,000,000 us chunk the interval is
                // 1,000,000, and samples go at 1,000,000 through 5,000,000; the loop starts at 1,
                // so none is written at time zero.
                if (MimeTypes.isImage(sampleMimeType)
                        && (gridRows > 1 || gridColumns > 1)
                        && gridRows != -1
                        && gridColumns != -1) {
                    TrackOutput2 paddingOutput = trackOutputProvider.track(4);
                    int paddingSamples = gridRows * gridColumns;
                    long paddingSampleIntervalUs = (this.endTimeUs - this.startTimeUs) / paddingSamples;

                    for (int i = 1; i < paddingSamples; i++) {
                        paddingOutput.sampleData(new ParsableByteArray(), 0, 0);

                        paddingOutput.sampleMetadata(
                                i * paddingSampleIntervalUs,
                                0,
                                0,
                                0,
                                null);
                    }
                }
            } finally {
                // Runs even when reading throws, so a later retry resumes at the right byte.
                this.nextLoadPosition = input.position - this.dataSpec.position;
            }

        } finally {
            Sorting.closeQuietly(this.dataSource);
        }

        // A cancelled load is never marked complete.
        this.loadCompleted = !this.loadCanceled;
    }
}
