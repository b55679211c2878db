/*
 * Bundles per-track parsing state: the reader and timestamp source fixed at construction, a fresh
 * 64-byte scratch bit buffer, and sync, end, pending and position fields that callers update.
 */
package unnamed;

public final class ExtractorTrackState {

    public final StreamReader reader;
    public final TimestampSource timestampSource;
    public final BitReader2 scratch;

    public boolean isSynced;
    public boolean isEnded;
    public boolean isPending;
    public long position;

    public ExtractorTrackState(StreamReader reader,
                               TimestampSource timestampSource) {
        this.reader = reader;
        this.timestampSource = timestampSource;
        scratch = new BitReader2(new byte[64], 64);
    }

}
