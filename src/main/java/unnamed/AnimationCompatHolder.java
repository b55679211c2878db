/*
 * Picks an insets animation implementation by API level. On API 30 and later it wraps a platform
 * animation; earlier versions use a base implementation built from the same type mask,
 * interpolator and duration.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimationCompatHolder {
    public InsetsAnimationImpl impl;

    public AnimationCompatHolder(int typeMask, Interpolator interpolator, long durationMs) {
        if (Build.VERSION.SDK_INT >= 30)
            impl = new InsetsAnimationImpl30(PlatformInsetsAnimation.create(typeMask, interpolator, durationMs));
        else
            impl = new InsetsAnimationImplBase(typeMask, interpolator, durationMs);
    }
}
