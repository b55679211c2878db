/*
 * Stand-in for the account service's avatar download and user record (a sign-in service, not
 * rebuilt): there is no signed-in user, so the user id is 0 and the download always fails.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

final class AvatarFetcher {
    private AvatarFetcher() {
    }

    static String fetch(Context context, Map arguments) throws IOException {
        throw new IOException("The account service cannot be reached");
    }
}

final class AccountInfo {
    private AccountInfo() {
    }

    static long userId(Context context) {
        return 0;
    }
}
