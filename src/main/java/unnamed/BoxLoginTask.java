/*
 * Finishes a Box sign-in. In the background it trades an authorization code for tokens, reads the
 * signed-in user, creates or updates a stored Box server entry holding the user id and tokens, and
 * then announces that the server list changed. Any failure is caught, and its message, or a
 * fallback string from the activity, is kept in errorMessage. onComplete reads that field
 * afterwards and either shows the error or finishes the activity, so it depends on runInBackground
 * having run first. The four-argument constructor sets up this path.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.box.sdkgen.box.oauth.BoxOAuth;
import com.box.sdkgen.box.oauth.OAuthConfig;
import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.schemas.accesstoken.AccessToken;
import com.box.sdkgen.schemas.userfull.UserFull;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.wrappers.impl.BoxLoginActivity;

import java.util.Objects;
import java.util.UUID;

import np.NPFog;

public final class BoxLoginTask implements ActionTask {
    public final Context context;
    public final Object loginActivity;
    public final Object accountSource;
    public final Object serverId;
    public Object errorMessage;

    public BoxLoginTask(Context context, final BackgroundExecutor executor) {
        super();
        this.errorMessage = new ChargingStateTracker(Objects.requireNonNull(context.getApplicationContext()), executor);
        this.accountSource = new BatteryLevelTracker(Objects.requireNonNull(context.getApplicationContext()), executor);
        final String tag = NetworkStatusTrackers.TAG;
        this.serverId = new NetworkStatusTracker(context.getApplicationContext(), executor);
        this.loginActivity = new StorageLevelTracker(Objects.requireNonNull(context.getApplicationContext()), executor);
        this.context = context;
    }

    /**
     * accountSource holds the authorization code, and serverId holds the id of an existing entry,
     * which may be empty for a new one.
     */
    public BoxLoginTask(BoxLoginActivity loginActivity, String authorizationCode, Context context, String serverId) {
        this.accountSource = authorizationCode;
        this.context = context;
        this.serverId = serverId;
        this.loginActivity = loginActivity;
    }

    @Override
    public void runInBackground() {
        final String serverId = (String) this.serverId;
        try {
            OAuthConfig boxOAuthConfig = new OAuthConfig(BoxConfig.clientId, BoxConfig.clientSecret);
            BoxOAuth boxOAuth = new BoxOAuth(boxOAuthConfig);
            AccessToken accessToken = boxOAuth.getTokensAuthorizationCodeGrant((String) this.accountSource);
            BoxClient boxAPIClient = new BoxClient(boxOAuth);
            final UserFull currentUserInfo = boxAPIClient.getUsers().getUserMe();
            ServerDetailsDialog serverD = new ServerDetailsDialog(this.context);
            ServerInfo serverInfo = null;
            // An empty id skips the lookup. An id with no stored entry also leaves serverInfo
            // null, so a new entry with a fresh random id is added and the given id is not reused.
            if (!FileUtils.isNullOrEmpty(serverId)) {
                serverInfo = serverD.findServer(serverId);
            }

            boolean addNewServer = serverInfo == null;
            if (addNewServer) {
                serverInfo = new ServerInfo();
                serverInfo.id = UUID.randomUUID().toString();
                serverInfo.protocolType = ProtocolType.ProtocolTypeBox;
            }

            // The name falls back from the login to getName and then to the literal Box.
            String serverName = currentUserInfo.getLogin();
            if (FileUtils.isNullOrEmpty(serverName)) {
                serverName = currentUserInfo.getName();
            }

            if (FileUtils.isNullOrEmpty(serverName)) {
                serverName = "Box";
            }

            serverInfo.name = serverName;

            // The user id and both tokens are stored as entry properties under fixed keys.
            serverInfo.setProperty("BOX_USER_ID_KEY", currentUserInfo.getId());
            serverInfo.setProperty("BOX_ACCESS_TOKEN_KEY", accessToken.getAccessToken());
            serverInfo.setProperty("BOX_REFRESH_TOKEN_KEY", accessToken.getRefreshToken());

            if (addNewServer) {
                serverD.addServer(serverInfo);
            } else {
                serverD.updateServer(serverInfo);
            }

            ServerListNotifier.notifyServersChanged(this.context, false);
        } catch (Exception generalExc) {
            Log.e("[Explorer]", generalExc.getMessage(), generalExc);
            // An exception without a message falls back to a string resource from the login
            // activity, so loginActivity must be a BoxLoginActivity.
            this.errorMessage = FileUtils.isNotEmpty(generalExc.getMessage())
                    ? generalExc.getMessage()
                    : ((BoxLoginActivity) this.loginActivity).getString(NPFog.d(2100676791));
        }
    }

    @Override
    public void onComplete() {
        // On this path errorMessage is set only in the catch block, so a non-empty value marks a
        // failed run.
        final boolean hasError = FileUtils.isNotEmpty((String) this.errorMessage);
        final BoxLoginActivity boxAuthActivity = (BoxLoginActivity) this.loginActivity;
        if (hasError) {
            String errorMessage = (String) this.errorMessage;
            int state = BoxLoginActivity.loginState;
            // loggingIn is cleared before the error title and message are posted to the main
            // thread.
            boxAuthActivity.loggingIn = false;
            String title = boxAuthActivity.getString(NPFog.d(2100678162));
            FileUtils.postToMainWithStrings(boxAuthActivity, title, errorMessage);
        } else {
            boxAuthActivity.finish();
        }
    }

}
