/*
 * Feeds each ValueAnimator frame to a PlayerControlsAnimator as a float progress value.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimationUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {
   public final PlayerControlsAnimator target;

   public AnimationUpdateForwarder(PlayerControlsAnimator target) {
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      // The cast requires the animator to produce Float values; any other value type throws
      // ClassCastException.
      float progress = (Float)animation.getAnimatedValue();
      target.applyProgress(progress);
   }
}
