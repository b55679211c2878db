package unnamed;

/**
 * Tokens that Dropbox's sign-in screen hands back: access token, its expiry (null when none was
 * given), refresh token, and the app key and secret that asked for them.
 */
public final class DropboxSession {
    public final String accessToken;
    public final Long expiresAt;
    public final String refreshToken;
    public final String appKey;
    public final String appSecret;

    public DropboxSession(String accessToken, Long expiresAt, String refreshToken, String appKey, String appSecret) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.refreshToken = refreshToken;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
