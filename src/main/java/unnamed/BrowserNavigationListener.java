/*
 * The folder browser's toolbar navigation icon: close leaves selection mode, the sidebar icon (a
 * remote root on a tablet) shows or hides the server pane, and back goes back.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.ui.MainActivity;

public final class BrowserNavigationListener implements View.OnClickListener {
    public final FileListFragment fragment;

    public BrowserNavigationListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.selectionMode) {
            fragment.exitSelectionMode();
            return;
        }
        ProtocolType type = fragment.serverInfo.protocolType;
        boolean remoteRoot = type != ProtocolType.ProtocolTypeLocal && type != ProtocolType.ProtocolTypeMediaStore
                && type != ProtocolType.ProtocolTypeExternalStorage && fragment.currentFolder.parent == null;
        if (remoteRoot && DeviceUtils.isTablet(fragment.requireContext()) && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).toggleServerList();
            return;
        }
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
