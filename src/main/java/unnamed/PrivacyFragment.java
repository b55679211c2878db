/*
 * The privacy-policy consent asked for where the law requires it. Agreeing stores policy
 * version 1 and starts the main screen again, so the start-up work behind the consent runs;
 * declining closes the app.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;

public final class PrivacyFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    PreferencesUtils.putInt(requireContext(), 1, "PRIVACY_POLICY_VERSION_KEY");
                    requireActivity().recreate();
                })
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> requireActivity().finish())
                .create();
    }
}
