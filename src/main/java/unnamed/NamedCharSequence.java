/*
 * A thin subclass that passes its text and type string straight to TextSegment.
 */
package unnamed;

public final class NamedCharSequence extends TextSegment {
  public NamedCharSequence(CharSequence input, String type) {
    super(input, type);
  }
}
