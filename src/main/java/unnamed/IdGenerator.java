/*
 * Produces sequential ids, optionally prefixed by a track id and a slash. advance() moves to the
 * next number and rebuilds formattedId, and checkGenerated() fails until advance has run once.
 */
package unnamed;

/** Generates a series of ids with a common prefix. */
public final class IdGenerator {
  public final String prefix;
  public final int start;
  public final int step;

  public int currentNumber;
  public String formattedId;

  public IdGenerator(int start, int step) {
    this(Integer.MIN_VALUE, start, step);
  }

  public IdGenerator(int trackId, int start, int step) {
    // Integer.MIN_VALUE means no track id and gives an empty prefix; trackId 5 gives "5/".
    String trackIdString = (trackId != Integer.MIN_VALUE) ? (trackId + "/") : "";
    this.prefix = trackIdString;
    this.start = start;
    this.step = step;
    currentNumber = Integer.MIN_VALUE;
    formattedId = "";
  }

  public void advance() {
    // MIN_VALUE marks "not yet advanced". With start 1 and step 2 the ids are 1, 3, 5, and the
    // addition wraps on overflow.
    currentNumber = currentNumber == Integer.MIN_VALUE ? start : currentNumber + step;
    formattedId = prefix + currentNumber;
  }


  public void checkGenerated() {
    if (currentNumber == Integer.MIN_VALUE) {
      StateChecks.fail("generateNewId() must be called before retrieving ids.");
    }
  }
}
