/*
 * Returns the platform WindowInsets type mask for status bars, an API level 30 call.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class InsetsTypes {

    public static int getStatusBarsType() {
        return WindowInsets.Type.statusBars();
    }
}
