/*
 * Back-press handler created enabled for a fragment. When its parent fragment manager's back stack
 * holds more than one entry it pops the top one; otherwise it finishes the host activity.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

public final class BackPressCallback extends OnBackPressedCallback {
    public final Fragment fragment;

    public BackPressCallback(Fragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        Fragment fragment = this.fragment;
        if (fragment.getParentFragmentManager().getBackStackEntryCount() > 1) {
            fragment.getParentFragmentManager().popBackStack();
        } else {
            fragment.requireActivity().finish();
        }
    }
}
