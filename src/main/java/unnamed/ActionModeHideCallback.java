/*
 * Runs when the action bar hide animation ends. It resets translations, hides and stops the
 * container's transition, and clears the running animation. It then delivers any deferred destroy
 * of an action mode and asks the overlay layout to re-apply insets.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

public final class ActionModeHideCallback extends AnimatorListenerBase {
    public final DecorActionBar actionBar;

    public ActionModeHideCallback(DecorActionBar closestCallToList) {
        this.actionBar = closestCallToList;
    }

    @Override
    public final void onAnimationEnd() {
        DecorActionBar closestCallToList = this.actionBar;
        // Translations are reset only when content animations are on and a content view exists.
        if (closestCallToList.contentAnimations) {
            View contentView = closestCallToList.contentView;
            if (contentView != null) {
                contentView.setTranslationY(0.0F);
                closestCallToList.containerView.setTranslationY(0.0F);
            }
        }
        closestCallToList.containerView.setVisibility(8);
        closestCallToList.containerView.setTransitioning(false);
        // Clearing currentShowAnim records that no show or hide animation is running.
        closestCallToList.currentShowAnim = null;
        ModeDestroyCallback animationCallback = closestCallToList.deferredCallback;
        // The deferred callback fires once with its saved mode, and both fields are then cleared
        // so it cannot fire again.
        if (animationCallback != null) {
            animationCallback.onDestroyActionMode(closestCallToList.deferredMode);
            closestCallToList.deferredMode = null;
            closestCallToList.deferredCallback = null;
        }
        ActionBarOverlayLayout overlayLayout = closestCallToList.overlayLayout;
        if (overlayLayout != null) {
            WeakHashMap viewTags = ViewSupport.animatorMap;
            InsetsHelper.requestApplyInsets(overlayLayout);
        }
    }
}
