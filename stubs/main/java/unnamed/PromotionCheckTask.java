/*
 * Stand-in for the promotion check against the maker's server, which can't be had here. It only
 * records the check ("Promotion Date") so that the next one waits ten days, and offers nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.preference.PreferenceManager;

public final class PromotionCheckTask implements Runnable {
    public final Activity activity;
    public final Context context;

    public PromotionCheckTask(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("Promotion Date", System.currentTimeMillis()).apply();
    }
}
