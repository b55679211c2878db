package unnamed;

import android.view.View;

/** A slideshow update on the UI thread; kind 3 (paused or stopped) shows the play button. */
public final class UiRunnable implements Runnable {
    public final SlideshowFragment fragment;
    public final int kind;

    public UiRunnable(SlideshowFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3 && fragment.getView() != null) {
            fragment.playButton.setVisibility(View.VISIBLE);
        }
    }
}
