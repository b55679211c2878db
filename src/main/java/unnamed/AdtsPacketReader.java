/*
 * Turns each packet into samples on one track. Two header bytes give a packet type and a frame
 * count, and times are scaled by the configured sample rate. Type 0 holds whole frames, while
 * types 1 to 3 carry pieces of one frame. Those pieces are written as they arrive, and their
 * metadata is emitted once the frame is complete. pendingBytes and lastTimeUs carry a partial
 * frame from one call to the next.
 */
package unnamed;

/**
 * Reads packets whose payload holds either complete frames or fragments of one frame and writes
 * them as samples to a {@link TrackOutput}.
 */
public final class AdtsPacketReader implements ElementaryStreamReader {

  public final AdtsConfig config;
  /**
   * Walks frame headers in multi-frame packets, while the packet itself supplies the sample bytes.
   */
  public final BitReader2 dataBuffer;

  public TrackOutput trackOutput;
  public long firstTimestamp;
  public long timestampOffset;

  // Fragmented frame still being accumulated.
  public long lastTimeUs;
  /**
   * Counts bytes already written for the partial frame, where 0 means none is pending.
   */
  public int pendingBytes;

  public AdtsPacketReader(AdtsConfig config) {
    this.config = config;
    dataBuffer = new BitReader2();
    // Unset timestamp.
    firstTimestamp = -9223372036854775807L;
  }

  @Override
  public final void setTimes(long startPtsUs, long timestampOffsetUs) {
    firstTimestamp = startPtsUs;
    timestampOffset = timestampOffsetUs;
  }

  @Override
  public final void startAt(long startPtsUs) {
    Assertions2.j(firstTimestamp == -9223372036854775807L);
    firstTimestamp = startPtsUs;
  }

  @Override
  public final void createTrackOutput(ExtractorOutput extractorOutput, int trackId) {
    this.trackOutput = extractorOutput.track(trackId, 1);
    // Sets the track format once from the config, before any sample data is written.
    this.trackOutput.format(config.format);
  }

  @Override
  public final void consumeFrame(ParsableByteArray headerOffsetData, long timestampUs, int frameFlags, boolean endOfFrame) {
    // The low two bits of the first byte give the frame type, the second byte the frame count.
    int headerOffset = headerOffsetData.readUnsignedByte() & 3;
    int extraHeaderOffset = headerOffsetData.readUnsignedByte() & 0xFF;
    // Every frame in the packet starts from this packet time.
    long frameTimeUs = Timestamps.scaleTimestamp(timestampOffset, timestampUs, firstTimestamp, config.sampleRate);
    switch (headerOffset) {
      case 0: {
        // The payload holds one or more complete frames.
        if (pendingBytes > 0) {
          // Output the fragmented frame accumulated from earlier packets.
          trackOutput.sampleMetadata(lastTimeUs, 1,
              pendingBytes, 0, null);
          pendingBytes = 0;
        }
        // A single frame takes the rest of the packet, so no header parsing is needed.
        if (extraHeaderOffset == 1)
        {
          int frameSize = headerOffsetData.bytesLeft();
          trackOutput.sampleData(headerOffsetData, frameSize, 0);
          trackOutput.sampleMetadata(frameTimeUs, 1, frameSize, 0, null);
        }
        else
        {
          // Several frames: parse each header to find its size and duration.
          FrameInfo frameInfo;
          byte[] data = headerOffsetData.data;
          dataBuffer.reset(data.length, data);
          // Skips the two header bytes so the bit reader starts at the first frame.
          dataBuffer.skipBytes(2);
          for(int i = 0; i < extraHeaderOffset; ++i)
          {
            frameInfo = AdtsFrameParser.parseFrame(dataBuffer);
            trackOutput.sampleData(headerOffsetData, frameInfo.size, 0);
            trackOutput.sampleMetadata(frameTimeUs, 1, frameInfo.size, 0, null);
            // Each later frame starts after the previous one's duration, so 1024 samples at 48000
            // Hz adds 21333 us.
            frameTimeUs += frameInfo.sampleCount * 1000000L / frameInfo.sampleRate;
            dataBuffer.skipBytes(frameInfo.size);
          }
        }

        break;
      }
      // Types 1 and 2 behave the same here.
      case 1:
      case 2:
        // A new fragmented frame starts; output any earlier one first.
        if (pendingBytes > 0) {
          trackOutput.sampleMetadata(lastTimeUs, 1,
              pendingBytes, 0, null);
          pendingBytes = 0;
        }
        // fall through
      case 3: {
        // Append this fragment to the frame being accumulated.
        int frameSize = headerOffsetData.bytesLeft();
        trackOutput.sampleData(headerOffsetData, frameSize, 0);
        pendingBytes += frameSize;
        // Each fragment overwrites lastTimeUs, so a frame flushed later carries the time of its
        // last fragment.
        lastTimeUs = frameTimeUs;

        // The last fragment completes the frame.
        if (endOfFrame && (headerOffset == 3)) {
          trackOutput.sampleMetadata(frameTimeUs, 1,
              pendingBytes, 0, null);
          pendingBytes = 0;
        }

        break;
      }
      default: {
        // headerOffset is masked to 0 to 3, so this branch is never reached.
        ErrorThrowingAdapter.fail(String.valueOf(headerOffset));
        break;
      }
    }
  }
}
