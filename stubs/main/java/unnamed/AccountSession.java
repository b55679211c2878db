/*
 * Stand-in for the app's account sign-in service, which cannot be reached here: no one is ever
 * signed in, and there is no session to refresh.
 */
package unnamed;

import android.content.Context;

public final class AccountSession {

    private AccountSession() {
    }

    public static boolean isLoggedIn(Context context) {
        return false;
    }

    public static void refresh(Context context) {
    }
}
