/*
 * Shows the popup window, then either fades its content view in or makes it visible at once.
 */
package unnamed;

import android.view.View;

public final class PopupShowTask implements Runnable {

    public final PopupMenuController popup;

    public PopupShowTask(PopupMenuController popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        PopupMenuController popup = this.popup;
        popup.modePopup.showAtLocation(popup.modeView, 55, 0, 0);
        ViewPropertyAnimationCompat anim = popup.fadeAnimation;
        // A running fade is cancelled first so an earlier animation cannot overwrite the new
        // alpha.
        if (anim != null)
            anim.cancel();
        if (popup.decorInstalled) {
            View anchor = popup.decorView;
            // Fades only when the decor view exists and has been laid out; otherwise alpha 1 and
            // VISIBLE are set directly.
            if (anchor != null && anchor.isLaidOut()) {
                // Fade the view in.
                popup.modeView.setAlpha(0f);
                ViewPropertyAnimationCompat fadeIn = ViewCompat.animate(popup.modeView);
                fadeIn.alpha(1f);
                popup.fadeAnimation = fadeIn;
                fadeIn.setListener(new AnimatorEndListener(this));
                return;
            }
        }
        popup.modeView.setAlpha(1f);
        popup.modeView.setVisibility(View.VISIBLE);
    }
}
