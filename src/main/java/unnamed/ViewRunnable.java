/*
 * Runnable whose action depends on type. Type 0 runs a DeferredActionView's pending action only
 * when it has one and the view is attached, laid out and visible; otherwise it does nothing and
 * does not retry. Any other type calls v() on a Toolbar.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ViewRunnable implements Runnable {
    public final int type;
    public final View view;

    public ViewRunnable(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                DeferredActionView pendingView = (DeferredActionView) this.view;
                if (pendingView.pendingAction != null && pendingView.attached && pendingView.laidOut && pendingView.visible) {
                    pendingView.runPendingAction();
                    return;
                }
                return;
            default:
                ((Toolbar) this.view).v();
                return;
        }
    }
}
