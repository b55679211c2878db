/*
 * Supports dragging and swiping list items. It moves pairs of direction bits between two bit
 * positions, swapping each pair for a nonzero layout direction, and draws the active item raised
 * above its siblings. It also restores the item when the drag ends and computes auto-scroll speed
 * while a drag overhangs the list edge. drawChildWithElevation and clearViewState share the
 * previous-elevation view tag: the first stores the original elevation there, and the second
 * restores it and clears the tag, so the two must be paired for each drag. The callback hears
 * about the reset only after the view state has been put back. As the favorites list's drag
 * callback it moves entries through callback, and only while dragging is set.
 */
package unnamed;

import android.view.View;

import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;


public final class ItemTouchMotionHelper extends ItemTouchHelper.Callback {

    /**
     * Hears onDragFinished once a holder's elevation, tag and translation have been reset.
     */
    public final ItemTouchCallback callback;

    public ItemTouchMotionHelper(ItemTouchCallback callback) {
        this.callback = callback;
    }

    /**
     * Per-frame scroll cap in pixels. The value -1 means it has not been read from resources yet;
     * the first computeDragScrollVelocity call loads it and later calls reuse it.
     */
    public int maxDragScrollPerFrame = -1;

    public static final Interpolator dragScrollInterpolator = t -> t * t * t * t * t;

    public static final Interpolator dragViewScrollInterpolator = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    /**
     * Maps bits 4-5 of each byte onto bits 2-3, swapping the pair when layoutDirection is nonzero.
     */
    public static int flipRtlFlagsRight(int flags, int layoutDirection) {
        // The mask picks bits 4 and 5 in each of the three low bytes. With flags 0x10, layout 0
        // gives 0x04 and a nonzero layout gives 0x08; with flags 0x20, a nonzero layout gives
        // 0x04.
        int masked = flags & 0x303030;
        if (masked == 0)
            return flags;
        // The source bits are cleared first so they don't survive next to their moved copies.
        flags &= ~masked;
        if (layoutDirection == 0) {
            flags |= masked >> 2;
        } else {
            // Shifting by one sends bit 4 to bit 3, which is kept here. Bit 5 lands on bit 4,
            // which the next line picks out and moves down two more places to bit 2, so the pair
            // ends up swapped.
            flags |= (masked >> 1) & ~0x303030;
            int flipped = (masked >> 1) & 0x303030;
            flags |= flipped >> 2;
        }
        return flags;
    }

    /**
     * Maps bits 2-3 of each byte onto bits 4-5, swapping the pair when layoutDirection is nonzero.
     */
    public static int flipRtlFlagsLeft(int flags, int layoutDirection) {
        // Mirror of flipRtlFlagsRight on bits 2 and 3. With flags 0x04, layout 0 gives 0x10 and a
        // nonzero layout gives 0x20.
        int masked = flags & 0xc0c0c;
        if (masked == 0)
            return flags;
        flags &= ~masked;
        if (layoutDirection == 0) {
            flags |= masked << 2;
        } else {
            // Bit 3 shifts to bit 4 and is kept; bit 2 shifts to bit 3 and is moved two more
            // places to bit 5, swapping the pair.
            flags |= (masked << 1) & ~0xc0c0c;
            int flipped = (masked << 1) & 0xc0c0c;
            flags |= flipped << 2;
        }
        return flags;
    }

    public static void drawChildWithElevation(final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       float childX, float childY, boolean isCurrentlyActive) {
        final View child = viewHolder.itemView;

        if (isCurrentlyActive) {
            // A non-null tag means this drag has already raised the child, so the raise runs once
            // per drag and not on every frame.
            final Object ot = child.getTag(R.id.item_touch_helper_previous_elevation);
            if (ot == null) {
                final Float previousElevation = ViewCompat.getElevation(child);
                // The maximum starts at 0, so with no siblings, or only non-positive sibling
                // elevations, the child ends at 1f. Siblings at 2f and 4f give the child 5f.
                float maxElevation = 0f;
                for (int i = 0, childCount = recyclerView.getChildCount();
                     i < childCount; ++i) {
                    final View view = recyclerView.getChildAt(i);
                    if (view == child) {
                        continue;
                    }
                    final float elevation = ViewCompat.getElevation(view);
                    if (elevation > maxElevation) {
                        maxElevation = elevation;
                    }
                }
                // Raise the active child above all of its siblings.
                ViewCompat.setElevation(child, maxElevation + 1f);
                // Saved so clearViewState can put the original elevation back.
                child.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
            }
        }
        // Translation is applied on every call, whether or not the child is active.
        child.setTranslationX(childX);
        child.setTranslationY(childY);
    }

    public final void clearViewState(RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final Object elevationTag = view.getTag(
                R.id.item_touch_helper_previous_elevation);
        // Only drawChildWithElevation stores a Float here; without one, the elevation is left as
        // it is.
        if (elevationTag instanceof Float) {
            float previousElevation = (Float) elevationTag;
            ViewCompat.setElevation(view, previousElevation);
        }
        // Clearing the tag lets the next drag capture a fresh original elevation.
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        callback.onDragFinished(holder);
    }

    public final int computeDragScrollVelocity(RecyclerView recyclerView,
                                          int viewSize,
                                          int viewSizeOutOfBounds, long msSinceStartScroll) {
        if (maxDragScrollPerFrame == -1) {
            maxDragScrollPerFrame = recyclerView.getResources().getDimensionPixelSize(
                    R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        final int maxDragScroll = maxDragScrollPerFrame;
        // Magnitude and sign are split so the interpolators work on a 0 to 1 ratio, and the
        // direction is reapplied afterwards.
        final int absOutOfBounds = Math.abs(viewSizeOutOfBounds);
        final int directionMultiplier = (int) Math.signum(viewSizeOutOfBounds);

        // Capped at 1, so overshooting by more than the whole view size scrolls no faster. An
        // overshoot of 30 against a size of 120 gives 0.25.
        final float outOfBoundsRatio = Math.min(
                1f, 1f * absOutOfBounds / viewSize);
        final int cappedScroll = (int) (directionMultiplier * maxDragScroll
                * dragViewScrollInterpolator.getInterpolation(outOfBoundsRatio));
        // Scrolling speeds up over the first two seconds.
        float timeRatio;
        if (msSinceStartScroll > 2000) {
            timeRatio = 1f;
        } else {
            // 500 ms gives 0.25; anything past 2000 ms stays at full speed.
            timeRatio = (float) msSinceStartScroll / 2000f;
        }
        final int value = (int) (cappedScroll * dragScrollInterpolator
                .getInterpolation(timeRatio));
        // Truncation can round a small speed down to 0. A step of 1 in the overshoot direction
        // keeps the scroll moving; a zero overshoot yields -1.
        if (value == 0) {
            return viewSizeOutOfBounds > 0 ? 1 : -1;
        }
        return value;
    }

    /** Whether a long press starts a drag (the Favorites tab reorders, Recents does not). */
    public boolean dragging;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragging;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        callback.onItemMoved(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            callback.onDragStarted(viewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(android.graphics.Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        drawChildWithElevation(recyclerView, viewHolder, dX, dY, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        clearViewState(viewHolder);
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds,
                                            int totalSize, long msSinceStartScroll) {
        return computeDragScrollVelocity(recyclerView, viewSize, viewSizeOutOfBounds, msSinceStartScroll);
    }
}
