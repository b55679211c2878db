package unnamed;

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
}
