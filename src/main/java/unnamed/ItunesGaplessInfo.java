/*
 * Extracts gapless delay and padding from an iTunSMPB string held in either a comment frame or a
 * freeform frame of a metadata list. findItunSmpb scans the entries in order and stops at the
 * first one that parses with a non-zero delay or padding. Until then, both fields stay -1.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Encoder delay and padding read from iTunes gapless metadata.
public final class ItunesGaplessInfo {
   /**
    * Requires a leading space and then three 8-digit hex groups separated by spaces. The first
    * group is ignored, and the second and third are the delay and padding.
    */
   public static final Pattern ITUNES_SMPB_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
  /**
   * -1 means unset, and the fields change only when a parse succeeds.
   */
  public int encoderDelay = -1;
  public int encoderPadding = -1;

   public final boolean parseItunSmpb(String value) {
      Matcher matcher = ITUNES_SMPB_PATTERN.matcher(value);
      if (matcher.find()) {
         try {
            String delayHex = matcher.group(1);
            // Eight hex digits above 7FFFFFFF exceed the int range and throw
            // NumberFormatException, which rejects the value.
            int delay = Integer.parseInt(delayHex, 16);
            int padding = Integer.parseInt(matcher.group(2), 16);
            // An all-zero pair counts as absent. " 00000000 00000840 000001C0" gives a delay of
            // 2112 and padding of 448.
            if (delay > 0 || padding > 0) {
               this.encoderDelay = delay;
               this.encoderPadding = padding;
               return true;
            }
         } catch (NumberFormatException e) {
            return false;
         }
      }
      return false;
   }

   public final void findItunSmpb(MetadataFrame metadata) {
      int index = 0;

      while(true) {
         CommandMarker[] entries = metadata.entries;
         if (index >= entries.length) {
            return;
         }

         CommandMarker entry = entries[index];
         if (entry instanceof CommentFrame) {
        	 CommentFrame comment = (CommentFrame)entry;
            if ("iTunSMPB".equals(comment.description) && this.parseItunSmpb(comment.text)) {
               return;
            }
         } else if (entry instanceof FreeformFrame) {
        	 FreeformFrame freeform = (FreeformFrame)entry;
            // A freeform entry qualifies only when both its mean and its name match.
            if ("com.apple.iTunes".equals(freeform.mean) && "iTunSMPB".equals(freeform.name) && this.parseItunSmpb(freeform.data)) {
               return;
            }
         }

         ++index;
      }
   }
}
