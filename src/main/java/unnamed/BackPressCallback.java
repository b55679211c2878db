/*
 * Back-press handler created enabled for a fragment. When a count from its parent fragment manager
 * exceeds one it calls that manager's R(); otherwise it finishes the host activity.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class BackPressCallback extends BackHandlerCallback {
    public final BackStackFragment fragment;

    public BackPressCallback(BackStackFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        Fragment fragment = this.fragment;
        if (fragment.getParentFragmentManager().E() > 1) {
            fragment.getParentFragmentManager().R();
        } else {
            fragment.requireActivity().finish();
        }
    }
}
