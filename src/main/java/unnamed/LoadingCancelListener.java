package unnamed;

import android.view.View;

/**
 * The cancel button of the browser's loading overlay (kind 0): the running download or listing
 * stops and the overlay goes away.
 */
public final class LoadingCancelListener implements View.OnClickListener {
    public final FileListFragment fragment;
    public final int kind;

    public LoadingCancelListener(FileListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fragment.loadingCancelled = true;
        if (fragment.fileProvider != null) {
            fragment.fileProvider.cancelled = true;
        }
        fragment.hideLoading();
    }
}
