/*
 * Sets its view to GONE when run, so the view also stops taking layout space; kind does not change
 * this.
 */
package unnamed;

import android.view.View;

/**
 * Hides a view (kind 0: the loading overlay).
 */
public final class HideViewRunnable implements Runnable {
    public final View view;
    public final int kind;

    public HideViewRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
