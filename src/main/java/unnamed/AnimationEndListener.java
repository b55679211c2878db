/*
 * Keeps the animator's visibility state in step with the animation: state 3 when it starts, 2 when
 * it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final ControlsView handler;
    public final PlayerControlsAnimator host;

    public AnimationEndListener(PlayerControlsAnimator host, ControlsView handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    @Override
	public final void onAnimationEnd(Animator animation) {
        PlayerControlsAnimator host = this.host;
        host.setVisibilityState(2);
        // A hide requested during the animation is posted now, and the flag is cleared so it fires
        // once.
        if (host.pendingHide) {
            this.handler.post(host.fadeOutAction);
            host.pendingHide = false;
        }
    }

    @Override
	public final void onAnimationStart(Animator animation) {
        this.host.setVisibilityState(3);
    }
}
