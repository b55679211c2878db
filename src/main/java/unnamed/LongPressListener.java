/*
 * Forwards a detected long press to the owning GestureController's long-click listener and passes
 * it the controller's target view. If no listener is set, the press is ignored.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class LongPressListener extends GestureDetector.SimpleOnGestureListener {

    public final GestureController owner;

    public LongPressListener(GestureController owner) {
        this.owner = owner;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        GestureController owner = this.owner;
        // The field is read on each press, so a listener set after construction is still used.
        View.OnLongClickListener onLongClickListener = owner.longClickListener;
        if (onLongClickListener != null) {
            onLongClickListener.onLongClick(owner.getTargetView());
        }
    }
}
