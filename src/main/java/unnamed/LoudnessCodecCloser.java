/*
 * Closes the given LoudnessCodecController; a null argument throws NullPointerException.
 */
package unnamed;

import android.media.LoudnessCodecController;

/** Utility class that closes a loudness codec controller. */
public abstract class LoudnessCodecCloser {
  public static void closeController(LoudnessCodecController loudnessCodecController) {
    loudnessCodecController.close();
  }
}
