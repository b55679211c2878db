/*
 * Exchanges an authorization code for tokens by posting form parameters to the API host and
 * reading the reply as a TokenResult.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.HashMap;

public final class OAuthTokenRequester {

    public static final SecureRandom RANDOM = new SecureRandom();

    public String codeVerifier;
    public String state;

    public final TokenResult exchangeAuthorizationCode(RequestConfig session, String code, String clientID, HostInfo hosts) throws BaseException {
        HashMap parameters = new HashMap();
        parameters.put("grant_type", "authorization_code");
        parameters.put("code", code);
        parameters.put("locale", session.locale);
        parameters.put("client_id", clientID);
        // Sends the stored PKCE code verifier, so codeVerifier must be set before this exchange is
        // called.
        parameters.put("code_verifier", this.codeVerifier);

        return (TokenResult) HttpClient.sendRequest(session, hosts.apiHost, HttpClient.encodeParams(parameters), null, new TokenResultReader());
    }
}
