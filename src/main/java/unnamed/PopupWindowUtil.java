/*
 * Static helper that sets whether a popup window is touch modal.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowUtil {
    public static void applyTouchModal(PopupWindow popupWindow, boolean touchModal) {
        popupWindow.setTouchModal(touchModal);
    }
}
