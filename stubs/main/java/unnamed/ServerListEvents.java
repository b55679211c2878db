/*
 * Stand-in for sending the saved connections to the account backend after they change; that
 * service can't be had here and no account is ever signed in (see AccountSession), so nothing is
 * sent.
 */
package unnamed;

import android.content.Context;

public final class ServerListEvents {
    private ServerListEvents() {
    }

    public static void notifyChanged(Context context, boolean force) {
    }
}
