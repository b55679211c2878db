/*
 * Background task that first asks the server to revoke a device by the tokenId argument, then
 * validates the user again with the stored access token. doInBackground sets validated, and
 * onPostExecute reads it to choose between dismissing the dialog and its parent or showing the
 * dialog again.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import np.NPFog;

public final class DeviceValidationTask implements ActionTask {
    public boolean validated;
    public final ValidationController fragment;

    public DeviceValidationTask(ValidationController fragment) {
        this.fragment = fragment;
        this.validated = false;
    }

    @Override
    public final void doInBackground() {
        HashMap params = new HashMap();

        params.put("tokenid", NumberUtils.asString(this.fragment.args.get("tokenId")));
        Context context = this.fragment.dialog.getContext();

        try {
            Map response = ApiClient.request(context, "/ws/revokedev", params);

            // A response that passes checkResponse goes to handleResponse and ends the task with
            // validated false; validation runs only when the check fails.
            if (UserInfoHelper.checkResponse(response)) {
                UserInfoHelper.handleResponse(context, response);
                return;
            }
        } catch (HttpException e) {
            // An HTTP error on revoke is reported and skips validation.
            UserInfoHelper.handleException(context, e);
            return;
        }

        params = new HashMap();
        params.put("uid", String.valueOf(UserInfoHelper.getUserId(this.fragment.dialog.getContext())));
        PreferenceStore2 pref = new PreferenceStore2(this.fragment.dialog.getContext());
        params.put("acctoken", pref.getString("OWLFILES_ACCESS_TOKEN"));

        // Errors from this call are ignored and leave validated false.
        try {
            Map response = ApiClient.request(this.fragment.dialog.getContext(), "/ws/validate", params);

            if (UserInfoHelper.checkResponse(response)) {
                this.validated = true;
            }
        } catch (HttpException e) {
        }
    }

    @Override
    public final void onPostExecute() {
        ((ProgressBar) this.fragment.dialog.getView().findViewById(
                NPFog.d(2099956496))).setVisibility(View.GONE);

        if (this.validated) {
            this.fragment.dialog.dismiss();

            if (this.fragment.dialog.parentDialog != null) {
                this.fragment.dialog.parentDialog.dismiss();
            }

            UserInfoHelper.onDeviceValidated(this.fragment.dialog.getContext());
        } else {
            ((ProgressBar) this.fragment.dialog.getView().findViewById(
                    NPFog.d(2099956496))).setVisibility(View.VISIBLE);

            UiHandler.runOnMain(new ShowDialogRunnable(this.fragment.dialog));
        }
    }
}
