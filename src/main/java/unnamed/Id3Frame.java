/*
 * Base for ID3 frames that holds the frame identifier, which toString returns.
 */
package unnamed;

public abstract class Id3Frame implements CommandMarker {
  /** The identifier of the frame. */
  public final String id;

    public Id3Frame(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return id;
  }
}
