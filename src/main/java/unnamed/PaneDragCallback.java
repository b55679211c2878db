/*
 * Handles touch drags for a SlidingPaneLayout, moving a child horizontally within pane.q pixels of
 * its padded start edge, mirrored for right-to-left layout. onViewPositionChanged turns the left
 * edge of pane.k into pane.n, its offset divided by pane.q. onViewReleased settles the child at
 * the start or at start plus pane.q, chosen by fling direction or, with zero velocity, by whether
 * pane.n is above 0.5. canSlide gates capture and edge drags, and onViewDragStateChanged sets
 * pane.A and sends an accessibility event once pane.z.a is 0.
 */
package unnamed;

import android.view.View;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import java.util.Iterator;

public final class PaneDragCallback extends DragCallback {
    public final SlidingPaneLayout pane;

    public PaneDragCallback(SlidingPaneLayout pane) {
        this.pane = pane;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // A child is captured only when sliding is allowed and its layout params mark it
        // slideable.
        if (!canSlide()) {
            return false;
        }

        return ((PaneLayoutParams) child.getLayoutParams())
                .slideable;
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        // Makes any INVISIBLE child visible when a drag starts; GONE children are left alone.
        for (int i = 0, childCount = pane.getChildCount(); i < childCount; i++) {
            View childAt = pane.getChildAt(i);
            if (childAt.getVisibility() == View.INVISIBLE) {
                childAt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        // Runs only when pane.z.a is 0: pane.n exactly 1.0 takes the first branch and sets pane.A
        // false, and any other value sets it true.
        if (pane.z.a == 0) {
            if (pane.n == 1.0f) {
                pane.f(pane.k);
                // no slide listener is expected to be registered
                Iterator iterator = pane.y.iterator();
                if (iterator.hasNext()) {
                    throw Errors.unexpectedElement(iterator);
                }
                pane.sendAccessibilityEvent(32);
                pane.A = false;
            } else {
                Iterator iterator = pane.y.iterator();
                if (iterator.hasNext()) {
                    throw Errors.unexpectedElement(iterator);
                }
                pane.sendAccessibilityEvent(32);
                pane.A = true;
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top) {
        // Recompute pane.n based on the new left position.
        if (pane.k == null) {
            // With no pane.k, the fraction resets to 0.
            pane.n = 0;
        } else {
            boolean isRtl = pane.b();
            PaneLayoutParams lp = ((PaneLayoutParams) pane.k.getLayoutParams());
            int childWidth = pane.k.getWidth();
            if (isRtl) {
                // In right-to-left layout the left edge is mirrored so the same start-relative
                // formula applies: pane width 1000, child width 300 and left 600 give 100.
                left = pane.getWidth() - left - childWidth;
            }
            int paddingStart = (isRtl ? pane.getPaddingRight() : pane.getPaddingLeft())
                    + (isRtl ? lp.rightMargin : lp.leftMargin);
            // Offset past padding and margin, divided by pane.q: left 100, padding 10, margin 10
            // and q 160 give n = 80 / 160 = 0.5.
            pane.n = (float) (left - paddingStart) / pane.q;

            // pane.d receives the new fraction only when pane.t is nonzero.
            if (pane.t != 0) {
                pane.d(pane.n);
            }
            Iterator iterator = pane.y.iterator();
            if (iterator.hasNext()) {
                throw Errors.unexpectedElement(iterator);
            }
        }

        // Invalidates in every case so the layout redraws at the new position.
        pane.invalidate();
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int left;
        PaneLayoutParams lp = ((PaneLayoutParams) releasedChild.getLayoutParams());
        // In right-to-left layout a negative xvel points toward the end, so the bound grows by
        // pane.q; it is then turned back into a left coordinate from the pane and child widths.
        if (pane.b()) {
            int startBound = pane.getPaddingRight() + lp.rightMargin;
            if (xvel < 0
                    || (xvel == 0
                    && pane.n
                    > 0.5f)) {
                startBound += pane.q;
            }
            int childWidth = pane.k.getWidth();
            left = pane.getWidth() - startBound - childWidth;
        } else {
            left = pane.getPaddingLeft() + lp.leftMargin;
            // In left-to-right layout, a positive fling, or a stop with pane.n above 0.5, settles
            // at start plus pane.q; otherwise it settles at the start.
            if (xvel > 0
                    || (xvel == 0
                    && pane.n
                    > 0.5f)) {
                left += pane.q;
            }
        }
        // Passes the chosen left and the unchanged top to pane.z.s, then invalidates for a redraw.
        pane.z.s(left, releasedChild.getTop());
        pane.invalidate();
    }

    @Override
    public final void onEdgeTouched(int state) {
        if (!canSlide()) {
            return;
        }

        // Both edge callbacks pass pane.k and the received value to pane.z.c, and only when
        // canSlide is true.
        pane.z.c(pane.k, state);
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags) {
        if (!canSlide()) {
            return;
        }

        pane.z.c(pane.k, edgeFlags);
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return pane.q;
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        // Returning the current top blocks all vertical movement.
        return child.getTop();
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        SlidingPaneLayout pane = this.pane;
        PaneLayoutParams lp = ((PaneLayoutParams) pane.k.getLayoutParams());
        int newStart;
        if (pane.b()) {
            int startBound = pane.getWidth()
                    - (pane.getPaddingRight() + lp.rightMargin + pane.k.getWidth());
            int endBound = startBound - pane.q;
            // Keeps left between startBound minus pane.q and startBound: with start 690 and q 160,
            // 800 becomes 690 and 400 becomes 530.
            newStart = Math.max(Math.min(left, startBound), endBound);
        } else {
            int startBound = pane.getPaddingLeft() + lp.leftMargin;
            int endBound = startBound + pane.q;
            // Keeps left between startBound and startBound plus pane.q: with start 20 and q 160, 0
            // becomes 20 and 300 becomes 180.
            newStart = Math.min(Math.max(left, startBound), endBound);
        }

        return newStart;
    }

    public final boolean canSlide() {
        // Sliding is refused when pane.r is set, when the lock mode is LOCK_MODE_LOCKED, when the
        // mode is locked open while pane.c() is true, or when it is locked closed while pane.c()
        // is false.
        return !pane.r
                && pane.getLockMode()
                != SlidingPaneLayout.LOCK_MODE_LOCKED
                && !(pane.c()
                && pane.getLockMode()
                == SlidingPaneLayout.LOCK_MODE_LOCKED_OPEN)
                && !(!pane.c()
                && pane.getLockMode()
                == SlidingPaneLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
