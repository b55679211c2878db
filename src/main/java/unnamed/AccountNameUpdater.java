/*
 * Renames the user's account in two steps: performUpdate posts the user id and new name to the
 * change_account_name endpoint and stores the response map, then showResult reads that map to
 * decide what the user sees. performUpdate must run first, since showResult works only from the
 * stored result.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import np.NPFog;

public final class AccountNameUpdater implements ActionTask {
    public Map result;
    public final Context context;
    public final String accountName;
    public final AccountSettingsFragment owner;

    public AccountNameUpdater(AccountSettingsFragment accountSettingsFragment, Context context, String str) {
        this.context = context;
        this.accountName = str;
        this.owner = accountSettingsFragment;
    }

    @Override
    public final void performUpdate() {
        Context context = this.context;
        try {
            HashMap<String, String> arguments = new HashMap<>();
            arguments.put("uid", String.valueOf(ApiUtils.getUserId(context)));
            arguments.put("name", this.accountName);
            this.result = ApiClient.post(context, "/ws/change_account_name", arguments);
        } catch (HttpException e) {
            // On an HTTP failure the error is only logged and result keeps its previous value.
            Log.e("[App]", e.getMessage(), e);
        }
    }

    @Override
    public final void showResult() {
        if (ApiUtils.isSuccess(this.result)) {
            long parseLong = NumberUtils.parseLong(this.result.get("errorCode"));
            Context context = this.context;
            // errorCode 11041 posts two resource strings, the second formatted with accountName;
            // any other code goes to ApiUtils.showError.
            if (parseLong == 11041L) {
                FileUtils.postToMainWithStrings(context,
                    this.owner.getString(NPFog.d(2100677074)),
                    String.format(this.owner.getString(NPFog.d(2100676807)), this.accountName));
            } else {
                ApiUtils.showError(context, this.result);
            }
        } else {
            this.owner.showLoadingAndRefresh(this.context);
        }
    }
}
