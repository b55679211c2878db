/*
 * Contract for a media source: read a sample into a buffer, expose its seek map and seek to a
 * time.
 */
package unnamed;

public interface MediaSource {
   long readSample(ReadBuffer buf) throws ReadException;

   SeekMapContract getFormat();

   void seekTo(long ms);
}
