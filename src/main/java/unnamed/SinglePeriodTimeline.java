/*
 * Timeline with exactly one window and one period, built from the controller's current item. The
 * constructor copies the media item, seekable and dynamic flags, placeholder status, live
 * configuration and duration once. Later queries only fill the caller's window or period from
 * those values. The single period is identified by the shared PERIOD_UID object.
 */
package unnamed;

public final class SinglePeriodTimeline extends Environment {

    public static final Object PERIOD_UID = new Object();
    public final boolean isDynamic;
    public final boolean isLive;
    public final boolean isSeekable;
    public final long durationUs;
    public final MediaItemFactory mediaItem;
    public final MediaMetadata2 liveConfiguration;

    public SinglePeriodTimeline(PanelController controller) {
        this.mediaItem = controller.getCurrentMediaItem();
        // checkThread runs before each direct read from the player.
        controller.checkThread();
        this.isSeekable = controller.player.isCurrentItemSeekable();
        controller.checkThread();
        this.isDynamic = controller.player.isCurrentItemDynamic();
        // isLive holds the placeholder flag of the controller timeline's current window; it is
        // false when that timeline is empty.
        this.isLive = !controller.getTimeline().isEmpty() && controller.getTimeline().getWindowAt(controller.getCurrentWindowIndex(), new TimelineWindow(), 0L).placeholder;
        // A live current item gets MediaMetadata2.UNSET as its live configuration; otherwise the
        // value is null.
        this.liveConfiguration = controller.isCurrentItemLive() ? MediaMetadata2.UNSET : null;
        this.durationUs = MediaUtil.msToUs(controller.getDuration());
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        int result;
        // The comparison is by identity, so any uid other than PERIOD_UID itself gives -1, even an
        // equal-looking one.
        if (PERIOD_UID != uid) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public final TimelinePeriod getPeriod(int index, TimelinePeriod period, boolean depth) {
        period.getClass();
        AdPlaybackInfo adPlaybackStateTag = AdPlaybackInfo.NONE;
        Object publicTag = PERIOD_UID;
        // Every index returns the same period: position 0, the stored duration, and no ads.
        period.set(publicTag, publicTag, 0, this.durationUs, 0L, adPlaybackStateTag, false);
        period.placeholder = this.isLive;
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Object getUidOfPeriod(int index) {
        Object object = PERIOD_UID;
        return object;
    }

    @Override
    public final TimelineWindow getWindowAt(int index, TimelineWindow window, long defaultPositionProjectionUs) {
        window.set(PERIOD_UID, this.mediaItem, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, this.isSeekable, this.isDynamic, this.liveConfiguration, 0L, this.durationUs, 0, 0, 0L);
        window.placeholder = this.isLive;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }
}
