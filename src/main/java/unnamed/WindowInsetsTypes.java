/*
 * Returns the platform's navigation-bar insets type mask through a static helper.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsTypes {
  public static int navigationBarsType() {
    return WindowInsets.Type.navigationBars();
  }
}
