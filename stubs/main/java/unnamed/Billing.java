/*
 * Stand-in for the app store's billing service, which cannot be reached here: no purchase or
 * subscription is ever made, so it always answers unpaid.
 */
package unnamed;

import android.content.Context;

public final class Billing {

    private Billing() {
    }

    public static boolean hasActiveSubscription(Context context) {
        return false;
    }
}
