/*
 * Drives the show and hide animations of a player control view and decides when the controls hide
 * on their own. The constructor finds the child views and builds animator sets that slide the time
 * bar and control bar along Y. It also builds two linear progress animators that feed
 * applyProgress, and two fade animators. All methods share the integer visibilityState.
 * setVisibilityState changes it and notifies the view's listeners, updateVisibility starts a show
 * animation based on it, and resetHideTimeout picks which delayed hide runnable to post on the
 * player view. removeHideCallbacks runs before any new post, so only one of those four runnables
 * is pending at a time.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import np.NPFog;

public final class PlayerControlsAnimator {
    public final View centerButton;
    public final ViewGroup controlBar;
    public final ViewGroup fastForwardContainer;
    public final AnimatorSet hideAllAnimatorSet;
    public final AnimatorSet hideAnimatorSet;
    public final HideAfterTimeoutRunnable hideAfterTimeoutRunnable;
    public final HideDelayedRunnable hideDelayedRunnable;
    public final HideRunnable hideRunnable;
    public final ValueAnimator fadeInAnimator;
    public final ValueAnimator fadeOutAnimator;
    public boolean hideCenterButtons;
    public final LayoutTask fadeOutAction;
    public final ViewGroup nextButtonContainer;
    public final View overlayView;
    public final ViewGroup bottomBar;
    public final ViewGroup previousButtonContainer;
    public final ViewGroup rewindContainer;
    public final ResetRunnable resetAction;
    public final PlayerControlView playerView;
    public final AnimatorSet showAllAnimatorSet;
    public final AnimatorSet showAnimatorSet;
    public final AnimatorSet showBarAnimatorSet;
    public final ViewGroup topBar;
    public final View timeBarView;
    public final UpdateRunnable updateRunnable;
    /**
     * Views shown through setViewVisible, whether VISIBLE or INVISIBLE. A view is removed when
     * setViewVisible hides it with GONE, and isVisibleView reads this list.
     */
    public final ArrayList visibleViews;
    /**
     * Starts true. While false, updateVisibility skips the animations, forces state 0 and hides
     * through hideDelayedRunnable.
     */
    public boolean isTouchMode = true;
    /**
     * In the shown code, 2 means the whole control view is GONE. At 3, resetHideTimeout does
     * nothing and updateVisibility only sets pendingHide. At 1 in touch mode, the hide fires after
     * a fixed 2000 ms.
     */
    public int visibilityState = 0;
    /**
     * Set by updateVisibility when it is called while the state is 3, instead of starting an
     * animation.
     */
    public boolean pendingHide;

    /**
     * Maps a progress value onto the side buttons: at 1 the fast-forward container sits at
     * translationX 0 and previous/next are fully transparent, at 0 the container is shifted right
     * by its full width and previous/next are opaque. Example with f = 0.25 and width 200:
     * translationX is (int)(0.75 × 200) = 150 and alpha is 0.75. The int cast truncates fractions
     * of a pixel.
     */
    public final void applyProgress(float f) {
        ViewGroup viewGroup = this.fastForwardContainer;
        if (viewGroup != null) {
            viewGroup.setTranslationX((int) ((1.0f - f) * viewGroup.getWidth()));
        }
        ViewGroup viewGroup2 = this.previousButtonContainer;
        if (viewGroup2 != null) {
            viewGroup2.setAlpha(1.0f - f);
        }
        ViewGroup viewGroup3 = this.nextButtonContainer;
        if (viewGroup3 != null) {
            viewGroup3.setAlpha(1.0f - f);
        }
    }

    /**
     * A null view returns false without touching the list; otherwise the check uses the list's
     * equals-based contains.
     */
    public final boolean isVisibleView(View view) {
        if (view == null) {
            return false;
        }
        return this.visibleViews.contains(view);
    }

    /**
     * Example: width 100 with left margin 8 and right margin 12 gives 120. A null view gives 0.
     * Layout params that are not MarginLayoutParams, including null params, give the bare width.
     */
    public static int measureWidthWithMargins(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return width;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        return marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + width;
    }

    /**
     * A negative delay is dropped without posting; zero posts with no delay.
     */
    public final void postDelayedIfValid(Runnable runnable, long j) {
        if (j >= 0) {
            this.playerView.postDelayed(runnable, j);
        }
    }

    /**
     * Clears all four runnables that resetHideTimeout can post, so a new schedule replaces the old
     * one. fadeOutAction and updateRunnable are not removed here.
     */
    public final void removeHideCallbacks() {
        HideDelayedRunnable delayedRunnable = this.hideDelayedRunnable;
        PlayerControlView controlView = this.playerView;
        controlView.removeCallbacks(delayedRunnable);
        controlView.removeCallbacks(this.resetAction);
        controlView.removeCallbacks(this.hideAfterTimeoutRunnable);
        controlView.removeCallbacks(this.hideRunnable);
    }

    /**
     * State 3 returns before any removal, so a hide already posted stays pending. With a timeout
     * of 0 or less, pending hides are cleared and nothing new is posted. Example: touch mode,
     * state 0 and a 5000 ms timeout post hideAfterTimeoutRunnable for 5000 ms; the same in state 1
     * posts hideRunnable for 2000 ms.
     */
    public final void resetHideTimeout() {
        if (this.visibilityState == 3) {
            return;
        }
        removeHideCallbacks();
        int showTimeoutMs = this.playerView.getShowTimeoutMs();
        if (showTimeoutMs <= 0) {
            return;
        }
        if (!this.isTouchMode) {
            postDelayedIfValid(this.hideDelayedRunnable, showTimeoutMs);
        } else if (this.visibilityState == 1) {
            postDelayedIfValid(this.hideRunnable, 2000L);
        } else {
            postDelayedIfValid(this.hideAfterTimeoutRunnable, showTimeoutMs);
        }
    }

    /**
     * Hiding uses GONE (8) and drops the view from visibleViews; showing uses VISIBLE (0) or
     * INVISIBLE (4), and both add it.
     */
    public final void setViewVisible(View view, boolean z) {
        if (view == null) {
            return;
        }
        if (!z) {
            view.setVisibility(8);
            this.visibleViews.remove(view);
            return;
        }
        // Bottom bar buttons keep their space but stay invisible while the center buttons are hidden
        if (this.hideCenterButtons && isBottomBarButton(view)) {
            view.setVisibility(4);
        } else {
            view.setVisibility(0);
        }
        this.visibleViews.add(view);
    }

    /**
     * The new state is stored before any side effects. Entering 2 makes the control view GONE,
     * leaving 2 makes it VISIBLE, and any other change leaves its visibility alone. Listeners run
     * only on a real change, over a CopyOnWriteArrayList snapshot, so a listener can add or remove
     * listeners during the loop. The getVisibility result is discarded.
     */
    public final void setVisibilityState(int i) {
        int i2 = this.visibilityState;
        this.visibilityState = i;
        PlayerControlView controlView = this.playerView;
        if (i == 2) {
            controlView.setVisibility(8);
        } else if (i2 == 2) {
            controlView.setVisibility(0);
        }
        if (i2 != i) {
            for (VisibilityListener listener : (CopyOnWriteArrayList<VisibilityListener>) controlView.visibilityListeners) {
                controlView.getVisibility();
                ((ControllerVisibilityListener) listener).controller.updateControls();
            }
        }
    }

    /**
     * In touch mode, state 1 starts showAllAnimatorSet (bars from partly hidden) and state 2
     * starts showAnimatorSet (bars from fully hidden). State 3 only records pendingHide;
     * resetHideTimeout then returns at once. State 4 does nothing at all, and any other state only
     * reschedules the hide.
     */
    public final void updateVisibility() {
        if (!this.isTouchMode) {
            setVisibilityState(0);
            resetHideTimeout();
            return;
        }
        int i = this.visibilityState;
        if (i == 1) {
            this.showAllAnimatorSet.start();
        } else if (i == 2) {
            this.showAnimatorSet.start();
        } else if (i == 3) {
            this.pendingHide = true;
        } else {
            if (i != 4) {
                resetHideTimeout();
                return;
            }
            return;
        }
        resetHideTimeout();
    }

    public PlayerControlsAnimator(PlayerControlView controlView) {
        this.playerView = controlView;
        this.fadeOutAction = new LayoutTask(this, 2);
        this.resetAction = new ResetRunnable(this, 0);
        this.hideRunnable = new HideRunnable(this, 0);
        this.hideAfterTimeoutRunnable = new HideAfterTimeoutRunnable(this, 0);
        this.hideDelayedRunnable = new HideDelayedRunnable(this, 0);
        this.updateRunnable = new UpdateRunnable(this);
        this.visibleViews = new ArrayList();
        // Any of these lookups can return null, which is why applyProgress, setViewVisible and the
        // animators work with null views.
        this.overlayView = controlView.findViewById(NPFog.d(2099956078));
        this.topBar = (ViewGroup) controlView.findViewById(NPFog.d(2099956073));
        this.bottomBar = (ViewGroup) controlView.findViewById(NPFog.d(2099956089));
        this.controlBar = (ViewGroup) controlView.findViewById(NPFog.d(2099956055));
        this.previousButtonContainer = (ViewGroup) controlView.findViewById(NPFog.d(2099956354));
        this.timeBarView = controlView.findViewById(NPFog.d(2099956085));
        this.nextButtonContainer = (ViewGroup) controlView.findViewById(NPFog.d(2099956054));
        this.rewindContainer = (ViewGroup) controlView.findViewById(NPFog.d(2099956065));
        this.fastForwardContainer = (ViewGroup) controlView.findViewById(NPFog.d(2099956066));
        View viewFindViewById = controlView.findViewById(NPFog.d(2099956093));
        View viewFindViewById2 = controlView.findViewById(NPFog.d(2099956092));
        this.centerButton = viewFindViewById;
        // Both buttons get a click listener only when both are found; centerButton is stored
        // either way.
        if (viewFindViewById != null && viewFindViewById2 != null) {
            viewFindViewById.setOnClickListener(new CenterButtonClickListener(this));
            viewFindViewById2.setOnClickListener(new CenterButtonClickListener(this));
        }
        // Hide progress runs linearly from 1 to 0. The same instance is played in both
        // hideAnimatorSet and hideAllAnimatorSet.
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimatorOfFloat.setInterpolator(new LinearInterpolator());
        valueAnimatorOfFloat.addUpdateListener(new HideProgressUpdateListener(this));
        valueAnimatorOfFloat.addListener(new HideProgressListener(this));
        // Show progress runs linearly from 0 to 1. The same instance is played in both
        // showAllAnimatorSet and showAnimatorSet.
        ValueAnimator valueAnimatorOfFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimatorOfFloat2.setInterpolator(new LinearInterpolator());
        valueAnimatorOfFloat2.addUpdateListener(new FadeAnimatorListener(this));
        valueAnimatorOfFloat2.addListener(new ShowProgressListener(this));
        Resources resources = controlView.getResources();
        // Partial offset: the bottom bar height minus the progress bar height. Example: 60 px and
        // 12 px give 48 px, so after a partial hide a 12 px strip of the bars' extent stays on
        // screen. fDimension2 is the full bar height, used for a complete hide.
        float fDimension = resources.getDimension(R.dimen.exo_styled_bottom_bar_height) - resources.getDimension(R.dimen.exo_styled_progress_bar_height);
        float fDimension2 = resources.getDimension(R.dimen.exo_styled_bottom_bar_height);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250L);
        animatorSet.addListener(new HideAnimationListener(this, controlView));
        // Partial hide: both bars slide from 0 down to the partial offset over 250 ms.
        animatorSet.play(valueAnimatorOfFloat).with(translationYAnimator(this.timeBarView, 0.0f, fDimension)).with(translationYAnimator(this.controlBar, 0.0f, fDimension));
        this.hideAnimatorSet = animatorSet;
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setDuration(250L);
        animatorSet2.addListener(new BarAnimationListener(this, controlView));
        // Moves both bars from the partial offset to the full height, completing a hide that
        // started partial.
        animatorSet2.play(translationYAnimator(this.timeBarView, fDimension, fDimension2)).with(translationYAnimator(this.controlBar, fDimension, fDimension2));
        this.showBarAnimatorSet = animatorSet2;
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.setDuration(250L);
        animatorSet3.addListener(new AnimationEndListener(this, controlView));
        // Full hide: both bars slide from 0 straight to the full height.
        animatorSet3.play(valueAnimatorOfFloat).with(translationYAnimator(this.timeBarView, 0.0f, fDimension2)).with(translationYAnimator(this.controlBar, 0.0f, fDimension2));
        this.hideAllAnimatorSet = animatorSet3;
        AnimatorSet animatorSet4 = new AnimatorSet();
        animatorSet4.setDuration(250L);
        animatorSet4.addListener(new ShowAllAnimationListener(this));
        // Shows from the partial position (offset back to 0); updateVisibility uses this for state
        // 1.
        animatorSet4.play(valueAnimatorOfFloat2).with(translationYAnimator(this.timeBarView, fDimension, 0.0f)).with(translationYAnimator(this.controlBar, fDimension, 0.0f));
        this.showAllAnimatorSet = animatorSet4;
        AnimatorSet animatorSet5 = new AnimatorSet();
        animatorSet5.setDuration(250L);
        animatorSet5.addListener(new ShowAnimationListener(this, 1));
        // Shows from the fully hidden position; updateVisibility uses this for state 2.
        animatorSet5.play(valueAnimatorOfFloat2).with(translationYAnimator(this.timeBarView, fDimension2, 0.0f)).with(translationYAnimator(this.controlBar, fDimension2, 0.0f));
        this.showAnimatorSet = animatorSet5;
        // The fade animators set no interpolator, so they use ValueAnimator's default easing
        // rather than the linear one used above.
        ValueAnimator valueAnimatorOfFloat3 = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimatorOfFloat3.setDuration(250L);
        valueAnimatorOfFloat3.addUpdateListener(new FadeInUpdateListener(this));
        valueAnimatorOfFloat3.addListener(new FadeInAnimatorListener(this, 1));
        this.fadeInAnimator = valueAnimatorOfFloat3;
        ValueAnimator valueAnimatorOfFloat4 = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimatorOfFloat4.setDuration(250L);
        valueAnimatorOfFloat4.addUpdateListener(new FadeOutUpdateListener(this, 0));
        valueAnimatorOfFloat4.addListener(new FadeOutAnimatorListener(this));
        this.fadeOutAnimator = valueAnimatorOfFloat4;
    }

    /**
     * True for the bottom bar and the previous, next, rewind and fast-forward buttons, including
     * the variants that show an amount; setViewVisible keeps these INVISIBLE rather than VISIBLE
     * while hideCenterButtons is set.
     */
    public static boolean isBottomBarButton(View view) {
        int id = view.getId();
        return id == R.id.exo_bottom_bar || id == R.id.exo_prev || id == R.id.exo_next || id == R.id.exo_rew || id == R.id.exo_rew_with_amount || id == R.id.exo_ffwd || id == R.id.exo_ffwd_with_amount;
    }

    /**
     * Animates the property by name, so ObjectAnimator calls the view's setTranslationY for each
     * frame.
     */
    public static ObjectAnimator translationYAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "translationY", new float[]{from, to});
    }
}
