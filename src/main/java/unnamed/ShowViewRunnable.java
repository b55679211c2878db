/*
 * Makes the given view visible when run; kind is stored but does not change what run does.
 */
package unnamed;

import android.view.View;

/**
 * Shows a view (kind 0: the loading overlay).
 */
public final class ShowViewRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ShowViewRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
