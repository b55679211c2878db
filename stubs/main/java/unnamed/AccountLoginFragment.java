/*
 * Stand-in for the account sign-in screen: the sign-in service cannot be reached here, so the
 * screen only says so.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;

public final class AccountLoginFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage(R.string.account_sign_in_unavailable)
                .setPositiveButton(R.string.ok, null).create();
    }
}
