/*
 * On click, opens the file manager settings as a dialog fragment through the host fragment's
 * parent fragment manager.
 */
package unnamed;

import android.view.View;

import com.alrinex.apps.fileexplorerfree.R;

public final class SettingsOpenClickListener
    implements View.OnClickListener {

    public final SettingsFragment fragment;

    public SettingsOpenClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onClick(View v) {
        androidx.fragment.app.DialogFragment dialog = new FileManagerSettingsDialog();
        androidx.fragment.app.Fragment fragment = this.fragment;
        // Small screens get the app's dialog theme with style 0; large screens keep the default
        // style.
        if (!DeviceUtils.isLargeScreen(fragment.getContext())) {
            dialog.setStyle(0, R.style.AppDialogFragmentTheme);
        }
        dialog.show(fragment.getParentFragmentManager(), "FileManagerSettingsFragment");
    }
}
