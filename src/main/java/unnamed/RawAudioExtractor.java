/*
 * Reads an audio stream with no container as one sample on a single track. sniff compares the
 * first unsigned 16-bit value of the first length bytes with magic. init registers one track whose
 * container and sample mime types are both the normalized mimeType, ends track setup with an
 * unseekable map and moves to the reading state. read then copies up to 1024 bytes per call and,
 * at end of input, writes one sample covering every byte written and moves to the ended state.
 */
package unnamed;

public final class RawAudioExtractor implements StreamExtractor {

    private static final int SAMPLES_PER_FRAME = 1024;

    public final int magic;
    public final int length;
    public final String mimeType;

    public SampleOutput trackOutput;
    public StreamOutput extractorOutput;
    /**
     * 0 before init, 1 while copying data, 2 after end of input; read must not be called in state
     * 0.
     */
    public int state;
    public int bytesWritten;

    public RawAudioExtractor(int magic, int length, String mimeType) {
        this.magic = magic;
        this.length = length;
        this.mimeType = mimeType;
    }

    @Override
    public final int read(StreamInput input, SeekPosition seekPosition) {
        switch (state) {
            case 1:
                int bytesRead = trackOutput.sampleData(input, SAMPLES_PER_FRAME, true);
                if (bytesRead == -1) {
                    state = 2;
                    // Metadata is written once for the whole stream, with the arguments 0 and 1
                    // and the total byte count, and the counter is then reset.
                    trackOutput.sampleMetadata(0, 1, bytesWritten, 0, null);
                    bytesWritten = 0;
                } else {
                    bytesWritten += bytesRead;
                }

                // Returns 0 to ask for another call, even on the call that reaches the end; the
                // next call returns -1.
                return 0;

            case 2:
                return -1;
            case 0:
            default:
                Unreachable.fail();
                return 0;
        }
    }

    @Override
    public final void init(StreamOutput output) {
        extractorOutput = output;
        trackOutput = output.track(1024, 4);

        // Use the configuration to create a Format.
        FormatBuilder formatBuilder = new FormatBuilder();
        formatBuilder.containerMimeType = MimeTypeUtil.normalize(mimeType);
        formatBuilder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
        FormatPublisher.publish(formatBuilder, trackOutput);

        extractorOutput.endTracks();
        extractorOutput.seekMap(new UnseekableMap());
        state = 1;
    }

    @Override
    public final boolean sniff(StreamInput input) {
        // sniff needs both magic and length from the constructor to be other than -1.
        Assertions2.checkState(magic != -1 && length != -1);

        ScratchBuffer scratch = new ScratchBuffer(length);
        ((DefaultStreamInput) input).peekFully(scratch.data, 0, length, false);
        final int header = scratch.readUnsignedShort();

        return header == magic;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // A seek to 0, or any seek while reading, restarts reading and resets the byte count;
        // after the end, only a seek to 0 resumes.
        if (position == 0 || state == 1) {
            state = 1;
            bytesWritten = 0;
        }
    }

    @Override
    public final void release() {
    }
}
