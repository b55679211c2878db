package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;

/** A tap on the background-work status under a toolbar title shows the transfers. */
public final class SubtitleClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public SubtitleClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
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
