package unnamed;

import android.view.View;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * A tap on the background-work status in the My Files toolbar shows the transfers.
 */
public final class StatusClickListener implements View.OnClickListener {
    public final FileListFragment2 fragment;

    public StatusClickListener(FileListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FileTransferFragment transfers = new FileTransferFragment();
        if (!DeviceUtils.isTablet(fragment.getContext())) {
            transfers.setStyle(0, R.style.AppDialogFragmentTheme);
        }
        TaskManager.getInstance().transferFragment = transfers;
        transfers.show(fragment.getParentFragmentManager(), "FileTransferFragment");
    }
}
