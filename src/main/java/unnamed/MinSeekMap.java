/*
 * Seek map that spans several sources. It is always seekable, reports a fixed duration given at
 * construction and picks seek points by asking every source of its owner.
 */
package unnamed;

public final class MinSeekMap implements SeekMapContract {
   public final SeekSourceOwner owner;
   public final long durationUs;

   public MinSeekMap(SeekSourceOwner owner, long durationUs) {
      this.owner = owner;
      this.durationUs = durationUs;
   }

   @Override
   public final boolean isSeekable() {
      return true;
   }

   // Picks the seek points with the smallest position across all sources.
   @Override
   public final SeekPoints getSeekPoints(long time) {
      SeekSourceOwner seekOwner = this.owner;
      // At least one source is required. Ties keep the earlier source: first positions of 500, 300
      // and 300 select the second source.
      SeekPoints best = seekOwner.sources[0].getSeekPoints(time);

      for(int index = 1; index < seekOwner.sources.length; ++index) {
         SeekPoints candidate = seekOwner.sources[index].getSeekPoints(time);
         if(candidate.first.position < best.first.position) {
            best = candidate;
         }
      }

      return best;
   }

   @Override
   public final long getDurationUs() {
      return this.durationUs;
   }
}
