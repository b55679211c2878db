/*
 * Lets a BottomSheetBehavior's sheet be dragged only vertically. Horizontal moves are pinned to
 * the view's current left edge, vertical ones are clamped between sheet.C() and the drag range,
 * and each new top goes to sheet.y. On release, velocity and position choose a target state for
 * sheet.K(view, state, true); the values match BottomSheetBehavior's STATE_EXPANDED (3),
 * STATE_COLLAPSED (4), STATE_HIDDEN (5) and STATE_HALF_EXPANDED (6).
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

public final class BottomSheetDragCallback extends ViewDragCallback {
    public final BottomSheetBehavior sheet;

    public BottomSheetDragCallback(BottomSheetBehavior bottomSheetBehavior) {
        this.sheet = bottomSheetBehavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        return view.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        return NumberUtils.clamp(top, this.sheet.C(), getViewVerticalDragRange());
    }

    /**
     * Returns sheet.V when sheet.I is set and sheet.G otherwise; this is also the upper bound of
     * the vertical clamp.
     */
    @Override
    public final int getViewVerticalDragRange() {
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        if (bottomSheetBehavior.I) {
            return bottomSheetBehavior.V;
        }
        return bottomSheetBehavior.G;
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        if (state == 1) {
            BottomSheetBehavior bottomSheetBehavior = this.sheet;
            if (bottomSheetBehavior.K) {
                bottomSheetBehavior.I(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        this.sheet.y(top);
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        // Starts at 6; branches below only change it to 3, 4 or 5, so any case they leave alone
        // ends at 6.
        int targetState = 6;
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        if (!(yVelocity < 0.0f)) {
            if (bottomSheetBehavior.I && bottomSheetBehavior.J(view, yVelocity)) {
                if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheetBehavior.d)) {
                    int top = view.getTop();
                    int parentHeight = bottomSheetBehavior.V;
                    // A release below the midpoint of sheet.C() and sheet.V goes to 5: with C() 0
                    // and V 2000, any top above 1000 does.
                    if (top <= (bottomSheetBehavior.C() + parentHeight) / 2) {
                        if (bottomSheetBehavior.b
                                || Math.abs(view.getTop() - bottomSheetBehavior.C()) < Math.abs(view.getTop() - bottomSheetBehavior.E)) {
                            targetState = 3;
                        }
                    } else {
                        targetState = 5;
                    }
                } else {
                    targetState = 5;
                }
            } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                int top;
                if (bottomSheetBehavior.b
                        || Math.abs((top = view.getTop()) - bottomSheetBehavior.E) >= Math.abs(top - bottomSheetBehavior.G)) {
                    targetState = 4;
                }
            } else {
                // With no vertical velocity, or mostly horizontal motion, the nearest resting
                // position is chosen.
                int top = view.getTop();
                if (bottomSheetBehavior.b) {
                    if (Math.abs(top - bottomSheetBehavior.D) < Math.abs(top - bottomSheetBehavior.G)) {
                        targetState = 3;
                    } else {
                        targetState = 4;
                    }
                } else {
                    int halfExpanded = bottomSheetBehavior.E;
                    if (top < halfExpanded) {
                        // Compares top with its distance to sheet.G: E 500, G 1200 and top 300
                        // give 300 < 900, so 3.
                        if (top < Math.abs(top - bottomSheetBehavior.G)) {
                            targetState = 3;
                        }
                    } else if (Math.abs(top - halfExpanded) >= Math.abs(top - bottomSheetBehavior.G)) {
                        targetState = 4;
                    }
                }
            }
        } else if (!bottomSheetBehavior.b) {
            int top = view.getTop();
            SystemClock.uptimeMillis();
            if (top <= bottomSheetBehavior.E) {
                targetState = 3;
            }
        } else {
            targetState = 3;
        }
        bottomSheetBehavior.K(view, targetState, true);
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        int state = bottomSheetBehavior.N;
        // Capture is refused while sheet.N is 1 or sheet.d0 is set.
        if (state == 1 || bottomSheetBehavior.d0) {
            return false;
        }
        // While sheet.N is 3 and the touch is pointer sheet.b0, a child in sheet.X that can still
        // scroll up keeps the gesture, so its content scrolls and the sheet stays put.
        if (state == 3 && bottomSheetBehavior.b0 == pointerId) {
            Reference scrollingChildRef = bottomSheetBehavior.X;
            View scrollingChild = scrollingChildRef != null ? (View) scrollingChildRef.get() : null;
            if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }
        SystemClock.uptimeMillis();
        Reference viewRef = bottomSheetBehavior.W;
        // Only the exact view held in sheet.W can be captured; a cleared reference refuses every
        // view.
        return viewRef != null && viewRef.get() == view;
    }
}
