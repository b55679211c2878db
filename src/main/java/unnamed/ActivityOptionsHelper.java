/*
 * Returns ActivityOptions.makeBasic, options with no special launch animation.
 */
package unnamed;

import android.app.ActivityOptions;

public abstract class ActivityOptionsHelper {

    public static ActivityOptions makeBasicOptions() {
        return ActivityOptions.makeBasic();
    }
}
