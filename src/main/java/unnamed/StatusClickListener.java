package unnamed;

import android.view.View;

/**
 * A tap on the background-work status in the My Files toolbar shows the transfers, as the
 * Connections toolbar's status does (SubtitleClickListener).
 */
public final class StatusClickListener implements View.OnClickListener {
    public final FileListFragment2 fragment;

    public StatusClickListener(FileListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new SubtitleClickListener(fragment, 0).onClick(view);
    }
}
