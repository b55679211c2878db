/*
 * Each tap on the view it is attached to finishes the given activity, closing the notice screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Closes the permission-usage notice when it is tapped.
 */
public final class PermissionUsageClickListener implements View.OnClickListener {

    private final Activity activity;

    public PermissionUsageClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
