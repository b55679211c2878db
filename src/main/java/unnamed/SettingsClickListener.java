/*
 * Click listener whose kind selects the action. 0 confirms and resumes a pending FileListFragment
 * operation. Any other value opens ImageSettingsFragment as a dialog over an ImageBrowserFragment
 * owner.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.alrinex.apps.fileexplorerfree.R;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * kind fixes the type owner must have: a FileListFragment for 0, an ImageBrowserFragment
     * otherwise. Only case 0 catches a failed cast.
     */
    public final int kind;
    public final androidx.fragment.app.Fragment owner;

    public SettingsClickListener(androidx.fragment.app.Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View ignored) {
        switch (kind) {
            case 0:
                try {
                    ((FileListFragment) this.owner).operationState.confirmed = true;
                    FileListFragment fileListFragment = (FileListFragment) this.owner;
                    fileListFragment.continueRequested = true;
                    fileListFragment.continueOperation();
                } catch (Throwable e) {
                    Log.e("[Alrinex]", e.getMessage(), e);
                }
                return;
            default:
                // -> ImageSettingsFragment
                androidx.fragment.app.Fragment fileListFragment = (ImageBrowserFragment) this.owner;
                androidx.fragment.app.DialogFragment importFragment = new ImageSettingsFragment();
                // Phones get AppDialogFragmentTheme; tablets keep the dialog's default style.
                if (!DeviceUtils.isTablet(fileListFragment.getContext())) {
                    importFragment.setStyle(0, R.style.AppDialogFragmentTheme);
                }
                importFragment.show(fileListFragment.getParentFragmentManager(), "ImageSettingFragment");
                return;
        }
    }
}
