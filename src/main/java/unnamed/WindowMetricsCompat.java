/*
 * Static helper that returns the WindowManager's current window metrics; that platform call exists
 * only from Android API 30.
 */
package unnamed;

import android.view.WindowManager;
import android.view.WindowMetrics;

public abstract class WindowMetricsCompat {
   public static WindowMetrics getCurrentWindowMetrics(WindowManager windowManager) {
      return windowManager.getCurrentWindowMetrics();
   }
}
