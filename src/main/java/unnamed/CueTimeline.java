/*
 * Indexes a fixed list of timed cues for subtitle lookup. The constructor copies the entries and
 * records their start and end times twice, once in entry order and once sorted. getCues scans the
 * entry-order times to find the cues active at a moment, while the event-time methods answer from
 * the sorted array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CueTimeline implements TimedTextSource {
  public final List cues;
  public final long[] cueTimes;
  public final long[] sortedCueTimes;

  public CueTimeline(ArrayList entries) {
    this.cues = Collections.unmodifiableList(new ArrayList(entries));
    // The layout is [start0, end0, start1, end1, ...], so entry i's times sit at 2i and 2i+1.
    this.cueTimes = new long[entries.size() * 2];

    for (int i = 0; i < entries.size(); ++i) {
      TimedCue entry = (TimedCue)entries.get(i);
      int timeIndex = i * 2;
      long[] times = this.cueTimes;
      times[timeIndex] = entry.startTimeUs;
      times[timeIndex + 1] = entry.endTimeUs;
    }

    long[] times = this.cueTimes;
    // Holds all boundaries with duplicates kept: cues spanning 0–2 and 2–5 give 0, 2, 2, 5.
    this.sortedCueTimes = Arrays.copyOf(times, times.length);
    Arrays.sort(this.sortedCueTimes);
  }

  @Override
  public final List getCues(long timeUs) {
    ArrayList result = new ArrayList();
    ArrayList unpositioned = new ArrayList();

    int index;
    for (int i = 0; i < this.cues.size(); ++i) {
      index = i * 2;
      long[] times = this.cueTimes;
      // The interval is half-open, so a cue ending exactly at timeUs is excluded.
      if (times[index] <= timeUs && timeUs < times[index + 1]) {
        TimedCue entry = (TimedCue)this.cues.get(i);
        TextCue cue = entry.cue;
        // This value, the negative of Float.MAX_VALUE, marks a cue without a line; such cues are
        // collected and assigned lines below.
        if (cue.line == -3.4028235E38F) {
          unpositioned.add(entry);
        } else {
          result.add(cue);
        }
      }
    }

    Collections.sort(unpositioned, new SelectorComparator(1));

    for (index = 0; index < unpositioned.size(); ++index) {
      TextCueBuilder builder = ((TimedCue)unpositioned.get(index)).cue.buildUpon();
      // Unpositioned cues get lines -1, -2, ... in sorted order, with lineType 1; for example, two
      // such cues receive -1 and -2.
      builder.line = (float)(-1 - index);
      builder.lineType = 1;
      result.add(builder.build());
    }

    return result;
  }

  @Override
  public final long getEventTime(int index) {
    boolean valid;
    if (index >= 0) {
      valid = true;
    } else {
      valid = false;
    }

    Assertions2.check(valid);
    long[] times = this.sortedCueTimes;
    if (index < times.length) {
      valid = true;
    } else {
      valid = false;
    }

    Assertions2.check(valid);
    return times[index];
  }

  @Override
  public final int getEventTimeCount() {
    return this.sortedCueTimes.length;
  }

  @Override
  public final int getNextEventTimeIndex(long timeUs) {
    long[] times = this.sortedCueTimes;
    int index = MediaUtil.searchCeil(times, timeUs, false);
    long result;
    if (index < times.length) {
      result = (long)index;
    } else {
      result = -1L;
    }

    return (int)result;
  }
}
