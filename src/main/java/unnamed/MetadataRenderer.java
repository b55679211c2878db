/*
 * Renderer that reads metadata samples, decodes them and delivers each decoded frame once playback
 * reaches its presentation time. render reads one sample at a time into the reused inputBuffer and
 * decodes it with the decoder made in onStreamChanged. Entries that wrap another supported format
 * are flattened by decodeEntries. At most one decoded frame waits in pendingMetadata.
 * dispatchMetadata merges a due frame into the player's metadata and queues listener events,
 * running either directly or through outputHandler. onStreamChanged must set the decoder and
 * streamOffsetUs before render runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.common.Format;

import java.util.ArrayList;

public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {
    public final MetadataDecoderFactory decoderFactory;
    public final DecodeRequest inputBuffer;
    /**
     * Null when the constructor received no looper; in that case frames are dispatched directly on
     * the thread that calls render.
     */
    public final Handler outputHandler;
    public final RendererOutput output;
    public boolean outputStreamEnded;
    public boolean inputStreamEnded;
    public Decoder metadataDecoder;
    /**
     * Taken from the latest Format read and copied into each sample buffer before decoding.
     */
    public long subsampleOffsetUs;
    /**
     * Holds at most one decoded frame, whose time is already converted to presentation time;
     * reading pauses while it is set.
     */
    public MetadataFrame pendingMetadata;
    public long streamOffsetUs;

    public MetadataRenderer(RendererOutput output, Looper looper) {
        super(5);
        this.output = output;
        Handler outputHandler;
        if (looper == null) {
            outputHandler = null;
        } else {
            outputHandler = new Handler(looper, this);
        }
        this.outputHandler = outputHandler;
        this.decoderFactory = MetadataDecoderFactory.DEFAULT;
        this.inputBuffer = new DecodeRequest();
        // Starts at the sentinel value that toPresentationTimeUs rejects, so no time conversion
        // can succeed before onStreamChanged stores a real offset.
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final int supportsFormat(Format format) {
        MetadataDecoderFactory factory = this.decoderFactory;
        if (factory.supportsFormat(format)) {
            int cryptoType = format.cryptoType;
            // A nonzero cryptoType lowers the level from 4 to 2; formats the factory rejects get
            // all zeros.
            byte support = cryptoType == 0 ? (byte) 4 : (byte) 2;
            return createCapabilities(support, 0, 0, 0);
        } else {
            return createCapabilities(0, 0, 0, 0);
        }
    }

    @Override
    public final String getName() {
        return "MetadataRenderer";
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {
        boolean working = true;
        while (working) {
            if (!this.inputStreamEnded && this.pendingMetadata == null) {
                DecodeRequest inputBuffer = this.inputBuffer;
                inputBuffer.clear();
                FormatHolder formatHolder = this.formatHolder;
                formatHolder.clear();
                int result = this.readSource(formatHolder, inputBuffer, 0);
                // A result of -4 fills the buffer with a sample or with flag 4, which ends the
                // input; a result of -5 puts a new Format in the holder instead.
                if (result == -4) {
                    if (inputBuffer.hasFlag(4)) {
                        this.inputStreamEnded = true;
                    } else if (inputBuffer.timeUs >= this.lastResetPositionUs) {
                        inputBuffer.subsampleOffsetUs = this.subsampleOffsetUs;
                        inputBuffer.flip();
                        Decoder decoder = this.metadataDecoder;
                        MetadataFrame decodedMetadata = decoder.decode(inputBuffer);
                        if (decodedMetadata != null) {
                            ArrayList entries = new ArrayList<>(decodedMetadata.entries.length);
                            this.decodeEntries(decodedMetadata, entries);
                            // If every entry is dropped, nothing becomes pending and this call
                            // ends without reading further.
                            if (!entries.isEmpty()) {
                                this.pendingMetadata = new MetadataFrame(this.toPresentationTimeUs(inputBuffer.timeUs), (Entry[]) entries.toArray(new Entry[0]));
                            }
                        }
                    }
                } else if (result == -5) {
                    Format format = (Format) formatHolder.format;
                    // getClass throws NullPointerException if the holder carries no format.
                    format.getClass();
                    this.subsampleOffsetUs = format.subsampleOffsetUs;
                }
            }

            MetadataFrame pendingMetadata = this.pendingMetadata;
            // Example: with positionUs 2000000 and streamOffsetUs 1000000, a frame at 900000 is
            // due and is sent, and then the loop reads the next sample.
            if (pendingMetadata != null && pendingMetadata.presentationTimeUs <= this.toPresentationTimeUs(positionUs)) {
                MetadataFrame metadata = this.pendingMetadata;
                Handler handler = this.outputHandler;
                if (handler != null) {
                    handler.obtainMessage(1, metadata).sendToTarget();
                } else {
                    this.dispatchMetadata(metadata);
                }
                this.pendingMetadata = null;
                working = true;
            } else {
                working = false;
            }
            // Output ends only once input has ended and the last pending frame has been delivered.
            if (this.inputStreamEnded && this.pendingMetadata == null) {
                this.outputStreamEnded = true;
            }
        }
    }

    public final long toPresentationTimeUs(long timeUs) {
        // Both values are checked against the unset sentinel. Example: timeUs 5000000 with an
        // offset of 1000000 gives 4000000.
        Assertions2.checkArgument(timeUs != -9223372036854775807L);
        Assertions2.checkArgument(this.streamOffsetUs != -9223372036854775807L);
        return timeUs - this.streamOffsetUs;
    }

    @Override
    public final boolean isEnded() {
        return this.outputStreamEnded;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, PeriodId mediaPeriodId) {
        Format format = formats[0];
        this.metadataDecoder = this.decoderFactory.createDecoder(format);
        MetadataFrame pending = this.pendingMetadata;
        if (pending != null) {
            long presentationTimeUs = pending.presentationTimeUs;
            long adjustedTimeUs = this.streamOffsetUs + presentationTimeUs - offsetUs;
            this.pendingMetadata = presentationTimeUs != adjustedTimeUs ? new MetadataFrame(adjustedTimeUs, pending.entries) : pending;
        }
        this.streamOffsetUs = offsetUs;
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        // Clears the end flags as well, so render starts reading again from the new position.
        this.pendingMetadata = null;
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
    }

    @Override
    public final void onDisable() {
        this.pendingMetadata = null;
        this.metadataDecoder = null;
        this.streamOffsetUs = -9223372036854775807L;
    }

    /**
     * Merges every entry into a builder from the player's current holder and stores the result.
     * Event 14 is queued only when the recomputed metadata differs from the player's; event 28
     * with the raw frame is always queued, and flushEvents then delivers the queue.
     */
    public final void dispatchMetadata(MetadataFrame metadata) {
        RendererOutput rendererOutput = this.output;

        Player player = rendererOutput.player;
        MediaMetadataHolder mediaMetadataHolder = player.mediaMetadataHolder;
        ListenerSet listeners = player.listeners;
        MetadataBuilder builder = mediaMetadataHolder.buildUpon();
        for (int i = 0; i < metadata.entries.length; i++) {
            metadata.entries[i].populateMediaMetadata(builder);
        }

        player.mediaMetadataHolder = new MediaMetadataHolder(builder);
        MediaMetadataHolder updatedMediaMetadata = player.buildUpdatedMediaMetadata();
        if (!updatedMediaMetadata.equals(player.mediaMetadata)) {
            player.mediaMetadata = updatedMediaMetadata;
            listeners.queueEvent(14, new MetadataUpdateEvent(rendererOutput));
        }

        listeners.queueEvent(28, new MetadataEvent(metadata));
        listeners.flushEvents();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            this.dispatchMetadata((MetadataFrame) msg.obj);
            return true;
        } else {
            Logger3.logUnhandledMessage();
            return false;
        }
    }

    /**
     * Entries wrapping a format the factory supports are decoded with a new decoder and their
     * results are appended in place, recursing through nested wrappers. All other entries are
     * appended unchanged, so the output keeps the entries' order.
     */
    public final void decodeEntries(MetadataFrame metadata, ArrayList decodedEntries) {
        for(int i = 0; i < metadata.entries.length; ++i) {
            Entry entry = metadata.entries[i];
            Format wrappedMetadataFormat = entry.getWrappedMetadataFormat();
            if (wrappedMetadataFormat != null && this.decoderFactory.supportsFormat(wrappedMetadataFormat)) {
                Decoder decoder = this.decoderFactory.createDecoder(wrappedMetadataFormat);
                byte[] wrappedMetadataBytes = entry.getWrappedMetadataBytes();
                // getClass throws NullPointerException if the entry reports a wrapped format but
                // returns no bytes.
                wrappedMetadataBytes.getClass();
                DecodeRequest inputBuffer = this.inputBuffer;
                inputBuffer.clear();
                inputBuffer.ensureSpaceForWrite(wrappedMetadataBytes.length);
                inputBuffer.data.put(wrappedMetadataBytes);
                inputBuffer.flip();
                MetadataFrame frame = decoder.decode(inputBuffer);
                if (frame != null) {
                    this.decodeEntries(frame, decodedEntries);
                }
            } else {
                decodedEntries.add(metadata.entries[i]);
            }
        }

    }
}
