/*
 * The app lock: covers the main screen until the user passes the device's screen lock (or, with
 * unlock_with_biometric, a biometric). It asks at once and again from its "Unlock" button; back
 * cannot close it.
 */
package unnamed;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * A full-screen dialog that stays up until the prompt reports success.
 */
public final class PasswordFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With cancel turned off, neither back nor a touch outside can close the lock.
        setCancelable(false);
        View view = inflater.inflate(R.layout.password_fragment, container, false);
        // The Unlock button runs the same prompt again after it was dismissed or failed.
        view.findViewById(R.id.password_unlock).setOnClickListener(v -> authenticate());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The prompt starts as soon as the view exists, so the user is asked at once.
        authenticate();
    }

    private void authenticate() {
        // The preference is read on every prompt, so a change takes effect on the next unlock
        // attempt.
        boolean biometric = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean("unlock_with_biometric", false);
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.app_unlock))
                .setAllowedAuthenticators(biometric ? 33023 : 32768)
                .build();
        // Only success is handled. An error or a failed attempt leaves the lock up until the
        // Unlock button is used.
        new BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        // The prompt can report after the fragment's state has been saved, which
                        // plain dismiss would not allow.
                        dismissAllowingStateLoss();
                    }
                }).authenticate(info);
    }
}
