package unnamed;

import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

import java.util.HashMap;

/**
 * Dropbox sign-in in progress: set when the app hands over to Dropbox's sign-in screen and cleared
 * when the returned session has become a server.
 */
public final class DropboxAuth {
    public static boolean authPending;
    public static HashMap sessions = new HashMap();

    private DropboxAuth() {
    }

    /**
     * Returns null unless the auth result intent exists and carries a non-empty access token,
     * secret and UID. A missing or negative EXPIRES_AT, which defaults to -1, leaves the expiry
     * null.
     */
    public static final DropboxSession getAuthSession() {
        Intent intent = AuthActivity.result;
        Long expiresAt = null;
        if (intent == null) {
            return null;
        }
        String stringExtra = intent.getStringExtra("ACCESS_TOKEN");
        String stringExtra2 = intent.getStringExtra("ACCESS_SECRET");
        String stringExtra3 = intent.getStringExtra("UID");
        String stringExtra4 = intent.getStringExtra("CONSUMER_KEY");
        String stringExtra5 = intent.getStringExtra("REFRESH_TOKEN");
        long longExtra = intent.getLongExtra("EXPIRES_AT", -1L);
        if (stringExtra != null && !"".equals(stringExtra) && stringExtra2 != null && !"".equals(stringExtra2) && stringExtra3 != null && !"".equals(stringExtra3)) {
            if (longExtra >= 0) {
                expiresAt = Long.valueOf(longExtra);
            }
            return new DropboxSession(stringExtra2, expiresAt, stringExtra5, stringExtra4, null);
        }
        return null;
    }
}
