/*
 * Stand-in for an NTLM authenticator: no NTLM library is served here, so an NTLM challenge is not
 * answered (the request ends with its 401, as with wrong credentials).
 */
package unnamed;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class NtlmAuth implements Authenticator {
    public NtlmAuth(String userName, String password) {
    }

    @Override
    public Request authenticate(Route route, Response response) {
        return null;
    }
}
