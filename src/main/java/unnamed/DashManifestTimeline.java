/*
 * Exposes a DASH manifest to the player as a timeline with exactly one window. Each manifest
 * period becomes a timeline period whose uid is the Integer firstPeriodIndex plus its index.
 * getPeriod places each period relative to the window start. getWindowAt fills the window and, for
 * a live manifest with no fixed duration, moves the default position forward by the requested
 * projection. It then snaps that position back to the start of the video segment that contains it.
 * The constructor requires liveConfiguration to be present exactly when the manifest is dynamic.
 */
package unnamed;

import java.util.List;

public final class DashManifestTimeline extends Timeline {
   public final long presentationStartTimeMs;
   public final long windowStartTimeMs;
   public final long windowDurationUs;
   public final int firstPeriodIndex;
   public final long positionInFirstPeriodUs;
   public final long durationUs;
   public final long defaultPositionUs;
   public final DashManifest manifest;
   public final MediaItemFactory mediaItem;
   public final o34 liveConfiguration;

   public DashManifestTimeline(long presentationStartTimeMs, long windowStartTimeMs, long windowDurationUs, int firstPeriodIndex, long positionInFirstPeriodUs, long durationUs, long defaultPositionUs, DashManifest manifest, MediaItemFactory mediaItem, o34 liveConfiguration) {
      Assertions2.checkState(manifest.dynamic == (liveConfiguration != null));
      this.presentationStartTimeMs = presentationStartTimeMs;
      this.windowStartTimeMs = windowStartTimeMs;
      this.windowDurationUs = windowDurationUs;
      this.firstPeriodIndex = firstPeriodIndex;
      this.positionInFirstPeriodUs = positionInFirstPeriodUs;
      this.durationUs = durationUs;
      this.defaultPositionUs = defaultPositionUs;
      this.manifest = manifest;
      this.mediaItem = mediaItem;
      this.liveConfiguration = liveConfiguration;
   }

   @Override
   public int getWindowCount() {
      return 1;
   }

   @Override
   public int getIndexOfPeriod(Object uid) {
      if (!(uid instanceof Integer)) {
         return -1;
      } else {
         int periodId = (Integer)uid;
         // Turns a uid back into an index; e.g. with firstPeriodIndex 5 and three periods, uid 7
         // gives 2, while uid 4, uid 8 or a non-Integer uid gives -1.
         int i = periodId - this.firstPeriodIndex;
         return i >= 0 && i < this.getPeriodCount() ? i : -1;
      }
   }

   @Override
   public TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
      Assertions2.checkIndex(periodIndex, this.getPeriodCount());
      DashManifest manifest = this.manifest;
      String id = setIds ? manifest.getPeriod(periodIndex).id : null;
      Integer uid = setIds ? Integer.valueOf(this.firstPeriodIndex + periodIndex) : null;
      long durationUs = manifest.getPeriodDurationUs(periodIndex);
      // A period's offset in the window is its start minus the first period's start, converted
      // from ms to µs, minus positionInFirstPeriodUs. For example, starts of 0 and 10000 ms with a
      // 3,000,000 µs offset place period 1 at 7,000,000 µs and period 0 at -3,000,000 µs.
      long positionInWindowUs = MediaUtil.msToUs(manifest.getPeriod(periodIndex).startMs - manifest.getPeriod(0).startMs) - this.positionInFirstPeriodUs;
      period.getClass();
      period.set(id, uid, 0, durationUs, positionInWindowUs, AdConstants.NONE, false);
      return period;
   }

   @Override
   public int getPeriodCount() {
      return this.manifest.periods.size();
   }

   @Override
   public Object getUidOfPeriod(int periodIndex) {
      Assertions2.checkIndex(periodIndex, this.getPeriodCount());
      return this.firstPeriodIndex + periodIndex;
   }

   @Override
   public TimelineWindow getWindowAt(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
      Assertions2.checkIndex(windowIndex, 1);
      DashManifest manifest = this.manifest;
      boolean live = manifest.dynamic;
      long defaultPositionUs = this.defaultPositionUs;
      projection: {
         // Snapping applies only to a dynamic manifest whose minUpdatePeriodMs differs from
         // -9223372036854775807L and whose durationMs equals it; other manifests keep the stored
         // default position.
         if (live && manifest.minUpdatePeriodMs != -9223372036854775807L && manifest.durationMs == -9223372036854775807L) {
            if (defaultPositionProjectionUs > 0L) {
               defaultPositionUs += defaultPositionProjectionUs;
               // A projection that lands beyond durationUs replaces the default position with
               // -9223372036854775807L and skips segment snapping.
               if (defaultPositionUs > this.durationUs) {
                  defaultPositionUs = -9223372036854775807L;
                  break projection;
               }
            }

            // Despite its name, this value is the default position measured from the start of the
            // first period. The loop turns it into an offset within the period that contains it.
            // E.g. with two 10 s periods, 13 s becomes period 1 at 3 s. The last period is never
            // stepped past.
            long nowUnixTimeUs = this.positionInFirstPeriodUs + defaultPositionUs;
            long periodDurationUs = manifest.getPeriodDurationUs(0);

            int periodIndex = 0;
            while (periodIndex < manifest.periods.size() - 1 && nowUnixTimeUs >= periodDurationUs) {
               nowUnixTimeUs -= periodDurationUs;
               ++periodIndex;
               periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
            }

            ManifestPeriod period = manifest.getPeriod(periodIndex);
            List<AdaptationEntry> adaptEntry = period.adaptationSets;
            int videoAdaptationEntryIndex = 0;

            // Find the first video adaptation set (type 2).
            int videoAdaptationIndex;
            // If no adaptation set has type 2, videoAdaptationIndex stays -1 and the position is
            // left unsnapped.
            while(true) {
               if (videoAdaptationEntryIndex >= adaptEntry.size()) {
                  videoAdaptationIndex = -1;
                  break;
               }

               if (((AdaptationEntry)adaptEntry.get(videoAdaptationEntryIndex)).type == 2) {
                  videoAdaptationIndex = videoAdaptationEntryIndex;
                  break;
               }

               ++videoAdaptationEntryIndex;
            }

            if (videoAdaptationIndex != -1) {
               SegmentIndex segmentIndex = ((Representation)((AdaptationEntry)period.adaptationSets.get(videoAdaptationIndex)).representations.get(0)).getIndex();
               if (segmentIndex != null && segmentIndex.getSegmentCount(periodDurationUs) != 0L) {
                  // Moves the position back to the start of the segment that holds the offset;
                  // e.g. an offset of 3.0 s inside a segment starting at 2.0 s lowers
                  // defaultPositionUs by 1.0 s. This is skipped when the first representation has
                  // no index or the index has no segments.
                  defaultPositionUs = segmentIndex.getTimeUs(segmentIndex.getSegmentNum(nowUnixTimeUs, periodDurationUs)) + defaultPositionUs - nowUnixTimeUs;
               }
            }
         }
      }

      Object uid = TimelineWindow.PLACEHOLDER_UID;
      // Applies the same live test as the snapping step, so the window is flagged dynamic exactly
      // when snapping could apply.
      boolean isDynamic = manifest.dynamic && manifest.minUpdatePeriodMs != -9223372036854775807L && manifest.durationMs == -9223372036854775807L;
      int lastPeriodIndex = this.getPeriodCount() - 1;
      long positionInFirstPeriodUs = this.positionInFirstPeriodUs;
      // The window always covers periods 0 through the last one.
      window.set(uid, this.mediaItem, manifest, this.presentationStartTimeMs, this.windowStartTimeMs, this.windowDurationUs, true, isDynamic, this.liveConfiguration, defaultPositionUs, this.durationUs, 0, lastPeriodIndex, positionInFirstPeriodUs);
      return window;
   }
}
