/*
 * Static pass-through that hands the view and mode unchanged to ViewModeSetter.setMode.
 */
package unnamed;

import android.view.View;

public abstract class ViewModeHelper {

    public static void setViewMode(View view, int viewMode) {
        ViewModeSetter.setMode(view, viewMode);
    }

}
