/*
 * Groups an activity with its callbacks; controller starts null and is set later through the
 * public field.
 */
package unnamed;

import android.app.Activity;

public final class ActivityComponents {
    public final Activity activity;
    public final ActivityCallbacks callbacks;
    public ComponentController controller;

    public ActivityComponents(Activity activity, MenuEntry menuEntry, ActivityCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }
}
