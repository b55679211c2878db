/*
 * Deferred step that notifies the binder listener held in the owner, tries to show the overflow
 * popup and store it in the owner's E field, and then clears G.
 */
package unnamed;

import android.view.View;

public final class MenuPopupRunnable implements Runnable {

    public final OverflowPopup popup;
    public final androidx.appcompat.widget.b owner;

    public MenuPopupRunnable(androidx.appcompat.widget.b owner, OverflowPopup popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void run() {
        androidx.appcompat.widget.b owner = this.owner;
        ViewBinder binder = owner.e;
        if (binder != null) {
            BinderCallback listener = binder.listener;
            if (listener != null) {
                listener.onChanged(binder);
            }
        }

        View anchor = (View) owner.p;
        // A null window token means the anchor is not attached to a window, so nothing is shown.
        if (anchor != null && anchor.getWindowToken() != null) {
            OverflowPopup popup = this.popup;
            if (popup.tryShow()) {
                owner.E = popup;
            } else if (popup.anchorView != null) {
                popup.showPopup(0, 0, false, false);
                owner.E = popup;
            }
        }

        owner.G = null;
    }
}
