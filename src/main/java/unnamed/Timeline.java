/*
 * Abstract model of a sequence of windows, each covering a contiguous range of periods from
 * firstPeriodIndex to lastPeriodIndex. Subclasses supply the counts and fill caller-owned
 * WindowInfo and PeriodInfo holders. The shared logic here walks those holders to map a window
 * position onto a period uid and offset, to step between windows under a repeat mode, and to
 * compare and hash whole timelines. Holders are overwritten on every lookup, so callers must read
 * what they need before the next call.
 */
package unnamed;

import android.util.Pair;

public abstract class Timeline {

    public static final EmptyTimeline EMPTY;
    public static final String FIELD_WINDOW;
    public static final String FIELD_PERIOD;
    public static final String FIELD_EXTRA;

    static {
        EmptyTimeline obj1 = new EmptyTimeline();
        EMPTY = obj1;
        String label = MediaUtil.LABEL;
        // Radix-36 strings of 0, 1 and 2, that is "0", "1" and "2".
        FIELD_WINDOW = Integer.toString(0, 36);
        FIELD_PERIOD = Integer.toString(1, 36);
        FIELD_EXTRA = Integer.toString(2, 36);
    }

    public Timeline() {
    }

    public final Pair getPeriodPosition(final WindowInfo windowHolder, final PeriodInfo periodHolder, final int i, final long j) {
        // Passes 0 as the default position to the window lookup; getClass throws
        // NullPointerException when no position could be resolved, so this method never returns
        // null.
        Pair pair = getPeriodPositionInternal(windowHolder, periodHolder, i, j, 0L);
        pair.getClass();
        return pair;
    }

    public final Pair getPeriodPositionInternal(
            final WindowInfo windowHolder,
            final PeriodInfo periodHolder,
            final int windowIndex,
            long windowPositionUs,
            long defaultPositionUs) {

        Assertions2.checkIndex(windowIndex, this.getWindowCount());

        getWindowAt(windowIndex, windowHolder, defaultPositionUs);
        // The sentinel value means no position was given, so the window's default position is used
        // instead; if that is the sentinel too, nothing can be resolved and null is returned.
        if (windowPositionUs == -9223372036854775807L) {
            long defaultDuration = windowHolder.defaultPositionUs;
            windowPositionUs = defaultDuration;
            if (windowPositionUs == -9223372036854775807L) {
                return null;
            }
        }

        int periodIndex = windowHolder.firstPeriodIndex;
        getPeriod(periodIndex, periodHolder, false);

        long diff = windowPositionUs;
        // Walks forward from the window's first period to the last period that starts at or before
        // the position. Example: with periods starting at 0, 1000 and 3000 and a position of 2500,
        // the walk stops on the second period because the third starts after 2500.
        while (periodIndex < windowHolder.lastPeriodIndex && periodHolder.positionInWindowUs != diff) {
            int nextPeriodIndex = periodIndex + 1;
            getPeriod(nextPeriodIndex, periodHolder, false);
            if (periodHolder.positionInWindowUs > diff) {
                break;
            }
            periodIndex = nextPeriodIndex;
        }

        // The loop can leave the holder on the following period, so the chosen one is fetched
        // again, this time with the flag true, before its start and uid are read.
        getPeriod(periodIndex, periodHolder, true);
        long left = diff - periodHolder.positionInWindowUs;

        // The offset is capped at one below the period's duration when that is known, then floored
        // at 0; in the example, 2500 - 1000 = 1500 becomes 999 for a period 1000 long.
        long limit = periodHolder.durationUs;
        long threshold = left;
        if (limit != -9223372036854775807L) {
            threshold = Math.min(threshold, limit - 1);
        }
        threshold = Math.max(0L, threshold);

        Object uid = periodHolder.uid;
        // A null uid throws here instead of being put in the pair.
        uid.getClass();
        return Pair.create(uid, Long.valueOf(threshold));
    }

    /**
     * The default order ignores shuffle: the first index is 0, or -1 when there are no windows;
     * subclasses can override this.
     */
    public int getFirstWindowIndex(boolean shuffle) {
        return isEmpty() ? -1 : 0;
    }

    public abstract int getIndexOfPeriod(Object periodUid);

    public int getLastWindowIndex(boolean shuffle) {
        return isEmpty() ? -1 : getWindowCount() - 1;
    }

    /**
     * Within a window the next period is simply the index plus one. From a window's last period it
     * jumps to the first period of the next window chosen by the repeat mode, or returns -1 when
     * there is none.
     */
    public final int getNextPeriodIndex(final int periodIndex, final PeriodInfo periodHolder, final WindowInfo windowHolder, final int repeatMode, boolean shuffle) {
        int windowIndex = getPeriod(periodIndex, periodHolder, false).windowIndex;

        if (getWindowAt(windowIndex, windowHolder, 0).lastPeriodIndex == periodIndex) {
            int nextWindow = getNextWindowIndex(windowIndex, repeatMode, shuffle);
            if (nextWindow == -1) {
                return -1;
            }
            return getWindowAt(nextWindow, windowHolder, 0).firstPeriodIndex;
        }

        return periodIndex + 1;
    }

    public int getNextWindowIndex(final int windowIndex, final int repeatMode, boolean shuffle) {
        int result;

        // Repeat mode 0 stops after the last window with -1, mode 1 repeats the same window, and
        // mode 2 wraps from the last window to the first; any other value is reported and gives 0.
        if (repeatMode == 0) {
            if (windowIndex == getLastWindowIndex(shuffle)) {
                result = -1;
            } else {
                result = windowIndex + 1;
            }
        } else if (repeatMode == 1) {
            result = windowIndex;
        } else if (repeatMode == 2) {
            if (windowIndex == getLastWindowIndex(shuffle)) {
                result = getFirstWindowIndex(shuffle);
            } else {
                result = windowIndex + 1;
            }
        } else {
            Logger3.reportUnreachable();
            result = 0;
        }

        return result;
    }

    public final void populateWindow(final int windowIndex, final WindowInfo window) {
        long l = 0;
        this.getWindowAt(windowIndex, window, l);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof Timeline)) {
            return false;
        }

        // Two timelines are equal when these all match: their counts, every window, every period
        // fetched with the flag true, the first and last indices with shuffle on, and the chain of
        // mode-0 successors.
        Timeline timeline = (Timeline) object;
        if (timeline.getWindowCount() != this.getWindowCount()
                || timeline.getPeriodCount() != this.getPeriodCount()) {
            return false;
        }

        WindowInfo window = new WindowInfo();
        WindowInfo otherWindow = new WindowInfo();
        PeriodInfo period = new PeriodInfo();
        PeriodInfo otherPeriod = new PeriodInfo();

        for (int windowIndex = 0; windowIndex < this.getWindowCount(); ++windowIndex) {
            long defaultPosition = 0;
            if (!this.getWindowAt(windowIndex, window, 0).equals(timeline.getWindowAt(windowIndex, otherWindow, defaultPosition))) {
                return false;
            }
        }

        for (int periodIndex = 0; periodIndex < this.getPeriodCount(); ++periodIndex) {
            boolean ignoreDuration = true;
            if (!this.getPeriod(periodIndex, period, ignoreDuration).equals(timeline.getPeriod(periodIndex, otherPeriod, ignoreDuration))) {
                return false;
            }
        }

        boolean shuffle = true;
        int firstWindow = this.getFirstWindowIndex(shuffle);
        if (firstWindow != timeline.getFirstWindowIndex(shuffle)) {
            return false;
        }

        int lastWindow = this.getLastWindowIndex(shuffle);
        if (lastWindow != timeline.getLastWindowIndex(shuffle)) {
            return false;
        }

        // Steps through the chain from first to last, checking that both timelines agree on each
        // successor.
        while (firstWindow != lastWindow) {
            int nextWindow = this.getNextWindowIndex(firstWindow, 0, shuffle);
            if (nextWindow != timeline.getNextWindowIndex(firstWindow, 0, shuffle)) {
                return false;
            }
            firstWindow = nextWindow;
        }

        return true;
    }

    public abstract PeriodInfo getPeriod(int periodIndex, PeriodInfo periodHolder, boolean shuffle);

    public PeriodInfo getPeriodByUid(final Object periodUid, final PeriodInfo periodHolder) {
        int periodIndex = getIndexOfPeriod(periodUid);
        boolean ignoreDuration = true;
        return this.getPeriod(periodIndex, periodHolder, ignoreDuration);
    }

    public abstract int getPeriodCount();

    /**
     * Mirror of getNextWindowIndex: mode 0 gives -1 before the first window, and mode 2 wraps from
     * the first window to the last.
     */
    public int getPreviousWindowIndex(final int windowIndex, final int repeatMode, boolean shuffle) {
        int result;

        if (repeatMode == 0) {
            if (windowIndex == getFirstWindowIndex(shuffle)) {
                result = -1;
            } else {
                result = windowIndex - 1;
            }
        } else if (repeatMode == 1) {
            result = windowIndex;
        } else if (repeatMode == 2) {
            if (windowIndex == getFirstWindowIndex(shuffle)) {
                result = getLastWindowIndex(shuffle);
            } else {
                result = windowIndex - 1;
            }
        } else {
            Logger3.reportUnreachable();
            result = 0;
        }

        return result;
    }

    public abstract Object getUidOfPeriod(int periodIndex);

    public abstract WindowInfo getWindowAt(int windowIndex, WindowInfo windowHolder, long defaultPositionMs);

    public abstract int getWindowCount();

    @Override
    public int hashCode() {
        WindowInfo window2 = new WindowInfo();
        PeriodInfo period2 = new PeriodInfo();

        // Starts from 217, that is 7 * 31, and folds in the same parts that equals compares, so
        // equal timelines hash equally.
        int result = 217 + this.getWindowCount();
        int i = 0;

        while (i < this.getWindowCount()) {
            long defaultDuration = 0;
            result = result * 31 + this.getWindowAt(i, window2, defaultDuration).hashCode();
            i += 1;
        }

        result = result * 31 + this.getPeriodCount();
        int j = 0;

        while (j < this.getPeriodCount()) {
            boolean passDurationUs = true;
            result = result * 31 + this.getPeriod(j, period2, passDurationUs).hashCode();
            j += 1;
        }

        boolean shuffleFlag = true;
        int k = this.getFirstWindowIndex(shuffleFlag);
        // Follows successors with repeat mode 0 until -1, which getNextWindowIndex returns after
        // the last window.
        while (k != -1) {
            result = result * 31 + k;
            k = this.getNextWindowIndex(k, 0, shuffleFlag);
        }

        return result;
    }

    public final boolean isEmpty() {
        return this.getWindowCount() == 0;
    }
}
