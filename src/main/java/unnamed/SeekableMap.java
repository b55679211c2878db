/*
 * Maps playback time to byte positions and back using a 100-entry table, where entry i gives the
 * position at i percent of the duration on a 0 to 256 scale of dataSize. getSeekPoints
 * interpolates linearly inside one percent step, and getTimeUs inverts that interpolation. Without
 * a table, every seek goes to the byte after the first frame and every position maps to time 0.
 */
package unnamed;

/** Seeker that maps between time and byte position through a 100-entry table scaled to 256. */
public final class SeekableMap implements SeekMap {

  /**
   * Entries are read at indices 0 to 99. A null table means the stream is not seekable.
   */
  public final long[] seekTable;
  public final long dataSize;
  public final long dataStartPosition;
  public final int frameSizeBytes;

  /** Media duration. */
  public final long durationUs;

  /** Average bitrate. */
  public final int bitrate;

  /** End position of the data, or -1 if the data size is not known. */
  public final long endPosition;

  /**
   * Constructs a new instance.
   *
   * @param dataStartPosition The position where the data starts.
   * @param frameSizeBytes The size of the first frame.
   * @param mediaDurationUs The media duration.
   * @param bitrate The average bit rate.
   * @param dataSize The data size, or -1 if not known.
   * @param seekTable The table of contents, or null if the stream is not seekable.
   */
  public SeekableMap(
		  long dataStartPosition, int frameSizeBytes, long mediaDurationUs, int bitrate, long dataSize,long[] seekTable) {
    this.dataStartPosition = dataStartPosition;
    this.frameSizeBytes = frameSizeBytes;
    this.durationUs = mediaDurationUs;
    this.bitrate = bitrate;
    this.dataSize = dataSize;
    this.seekTable = seekTable;
    // An unknown size of -1 leaves the end unknown as -1.
    endPosition = dataSize != -1 ? dataStartPosition + dataSize : -1;
  }

  @Override
  public final boolean isSeekable() {
    return seekTable != null;
  }

  @Override
  public final SeekPoints getSeekPoints(long timeUs) {
    if (!isSeekable()) {
      SeekPoint start = new SeekPoint(0, dataStartPosition + frameSizeBytes);
      return new SeekPoints(start, start);
    }
    timeUs= MediaUtil.j(timeUs, 0, durationUs);
    // For durationUs 10,000,000 and timeUs 2,550,000, percentT is 25.5.
    double percentT = (timeUs * 100d) / durationUs;
    double percentPos;
    if (percentT <= 0.0f) {
      percentPos = 0.0f;
    } else if (percentT >= 100.0f) {
      percentPos = 256.0f;
    } else {
      int startT = (int) percentT;
     Assertions2.k(seekTable);
      long startPos = seekTable[startT];
      double percentStartPos = startPos;
      // Entry 99 has no successor, so the last step ends at the full scale of 256.
      double percentEndPos = startT == 99 ? 256 : seekTable[startT + 1];
      // With seekTable[25] = 60 and seekTable[26] = 64, a percentT of 25.5 gives 60 + 0.5 * 4 = 62
      // out of 256.
      percentPos = percentStartPos + (percentT - startT) * (percentEndPos - percentStartPos);
    }
    // Scales back to bytes: with a dataSize of 256,000, a value of 62 becomes 62,000 before
    // dataStartPosition is added.
    long seekPosition = dataStartPosition + MediaUtil.j((Math.round((percentPos / 256.0f) * dataSize)), frameSizeBytes, dataSize - 1);
    SeekPoint seekPoint = new SeekPoint(timeUs, seekPosition);
    return new SeekPoints(seekPoint, seekPoint);
  }

  @Override
  public final long getDurationUs() {
    return durationUs;
  }
  /** Returns the average bitrate of the stream. */
  @Override
  public final int getBitrate() {
    return bitrate;
  }

  @Override
  public final long getTimeUs(long position) {
    long percentPos = (position - dataStartPosition);
    // Positions inside the first frame map to time 0, and so does every position when there is no
    // table.
    if (!isSeekable() || percentPos <= frameSizeBytes) {
      return 0;
    }
    Assertions2.k(seekTable);
    // Puts the byte offset on the same 0 to 256 scale as the table entries.
    double percentPosP = percentPos * 256d / dataSize;
    int position256 = MediaUtil.e(seekTable,(long)percentPosP,true);
    long percentT = position256 * durationUs / 100;
    long startPos = seekTable[position256];
    long percentTEnd = (position256 + 1) * durationUs / 100L;
    long startPosEnd = position256 == 99 ? 256 : seekTable[position256 + 1];
    // When two neighbouring entries are equal, dividing by their difference would be zero, so k is
    // 0 and the start time of the step is returned.
    double k = startPos == startPosEnd ? 0 : (percentPosP-startPos) / (startPosEnd-startPos);
    // This mirrors getSeekPoints. A scaled offset of 62 in step 25 (60 to 64) gives k = 0.5, and
    // for 10 s the result is 2,500,000 + 50,000 = 2,550,000 us.
    return percentT + Math.round(k * (percentTEnd - percentT));
  }

  @Override
  public final long getEndPosition() {
    return endPosition;
  }

}
