/*
 * Stand-in for the app's usage-analytics service, which is not part of this build: a resumed
 * screen is not reported anywhere.
 */
package unnamed;

import android.app.Activity;

public final class SessionTracker {

    private SessionTracker() {
    }

    public static void track(Activity activity) {
    }
}
