/*
 * DataSource that adds seekTo, taking a long position.
 */
package unnamed;

public interface SeekableSource extends DataSource {
    void seekTo(long position);
}
