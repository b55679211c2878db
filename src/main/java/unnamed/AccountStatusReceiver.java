/*
 * Reloads the account screen when the broadcast arrives, but only while the fragment has a view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The account changed (ACCOUNT_STATUS_UPDATED): the account screen loads it again. */
public final class AccountStatusReceiver extends BroadcastReceiver {
    public final AccountSettingsFragment fragment;

    public AccountStatusReceiver(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a view the fragment is not on screen, so there is nothing to refresh.
        if (fragment.getView() != null) {
            fragment.showLoadingAndRefresh(context);
        }
    }
}
