/*
 * Applies each animation frame's float value as the alpha of the target's overlay, top bar and
 * bottom bar, so all three fade together. Any of the three that is null is skipped.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	public final PlayerControlsAnimator target;

	public FadeAnimatorListener(PlayerControlsAnimator target) {this.target =target;}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		float alpha = (Float) animator.getAnimatedValue();
		PlayerControlsAnimator controls =target;

		if (controls.overlayView != null) controls.overlayView.setAlpha(alpha);
		if (controls.topBar != null) controls.topBar.setAlpha(alpha);
		if (controls.bottomBar != null) controls.bottomBar.setAlpha(alpha);
	}
}
