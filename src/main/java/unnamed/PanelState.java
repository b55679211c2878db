/*
 * Holds an overlay and panel view pair with open and animating flags and startY and endY values.
 */
package unnamed;

import android.view.ViewGroup;

public final class PanelState {
   public ViewGroup overlay;
   public ViewGroup panel;
   public boolean isOpen;
   public int startY;
   public int endY;
   public boolean isAnimating;
}
