/*
 * Forwards platform WindowInsetsAnimation callbacks to an InsetsTranslator host that moves its
 * view. Each animation maps to an AnimationCompatHolder in animationStates; getState creates it
 * lazily and onEnd removes it. onPrepare records the view's screen Y as startY. onStart measures
 * the new Y and translates the view back by the difference. onProgress updates each holder's
 * fraction and passes wrapped insets plus the holder list to host.applyInsets. onEnd clears the
 * translation.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationHandler extends WindowInsetsAnimation.Callback {
    /**
     * Read-only view over mutableAnimations. It is the same list every frame, and its contents are
     * replaced on the next onProgress.
     */
    public List runningAnimations;
    public final InsetsTranslator host;
    public final HashMap animationStates;
    public ArrayList mutableAnimations;

    public InsetsAnimationHandler(InsetsTranslator host) {
        super(0);
        this.animationStates = new HashMap<>();
        this.host = host;
    }

    /**
     * Holders are keyed by animation instance, so repeated callbacks for one animation share a
     * holder. impl is attached only on API level 30 and above.
     */
    public final AnimationCompatHolder getState(WindowInsetsAnimation windowInsetsAnimation) {
        HashMap hashMap = this.animationStates;
        AnimationCompatHolder holder = (AnimationCompatHolder) hashMap.get(windowInsetsAnimation);
        if (holder == null) {
            holder = new AnimationCompatHolder(0, null, 0L);
            if (Build.VERSION.SDK_INT >= 30) {
                holder.impl = new PlatformAnimationImpl(windowInsetsAnimation);
            }
            hashMap.put(windowInsetsAnimation, holder);
        }
        return holder;
    }

    @Override
    public final void onEnd(WindowInsetsAnimation animation) {
        this.getState(animation);
        this.host.view.setTranslationY(0.0f);
        // Removing the entry once the animation ends stops the map from holding finished
        // animations.
        this.animationStates.remove(animation);
    }

    @Override
    public final void onPrepare(WindowInsetsAnimation animation) {
        this.getState(animation);
        InsetsTranslator fallbackAnimationController = this.host;
        View view = fallbackAnimationController.view;
        // getLocationOnScreen fills the array as x then y, so index 1 is the view's screen Y
        // before insets change.
        view.getLocationOnScreen(fallbackAnimationController.location);
        fallbackAnimationController.startY = fallbackAnimationController.location[1];
    }

    @Override
    public final WindowInsets onProgress(WindowInsets windowInsets, List runningAnimations) {
        ArrayList a;

        // The lists are allocated on the first frame and then cleared and refilled, so each frame
        // avoids a new allocation.
        if (this.mutableAnimations == null) {
            ArrayList arrayList = new ArrayList(runningAnimations.size());
            this.mutableAnimations = arrayList;
            this.runningAnimations = Collections.unmodifiableList(arrayList);
        } else {
            a = this.mutableAnimations;
            a.clear();
        }
        // Walks from the last running animation to the first, so mutableAnimations holds the
        // holders in reverse order.
        for (int i2 = runningAnimations.size() - 1; -1 < i2; i2--) {
            WindowInsetsAnimation animation = AnimationCasts.toAnimation(runningAnimations.get(i2));
            AnimationCompatHolder holder = getState(animation);
            float animFraction = InsetsAnimationUtils.getFraction(animation);
            holder.impl.setFraction(animFraction);
            this.mutableAnimations.add(holder);
        }

        // The host may change the wrapped insets; the unwrapped result is what the platform
        // receives.
        InsetsWrapper insetsWrapper = InsetsWrapper.wrap(windowInsets, null);
        List runningAnimations2 = this.runningAnimations;
        InsetsTranslator localEndCallBack = this.host;
        localEndCallBack.applyInsets(insetsWrapper, runningAnimations2);

        return insetsWrapper.unwrap();
    }

    @Override
    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation windowInsetsAnimation, WindowInsetsAnimation.Bounds bounds) {
        this.getState(windowInsetsAnimation);
        InsetsValue lowerBound = InsetsValue.fromPlatform(LowerBoundAccessor.get(bounds));
        InsetsValue upperBound = InsetsValue.fromPlatform(UpperBoundAccessor.get(bounds));

        InsetsTranslator fallbackAnimationController = this.host;
        View view = fallbackAnimationController.view;
        view.getLocationOnScreen(fallbackAnimationController.location);
        int screenY = fallbackAnimationController.location[1];
        // keep the view at its position from onPrepare while the animation runs
        view.setTranslationY(fallbackAnimationController.endY = fallbackAnimationController.startY - screenY);
        BoundsVerifier.verify();
        // Rebuilds the bounds from the same lower and upper values, so the platform gets the
        // bounds it supplied.
        return BoundsFactory.create(lowerBound.toPlatform(), upperBound.toPlatform());
    }
}
