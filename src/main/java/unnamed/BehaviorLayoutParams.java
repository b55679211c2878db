/*
 * MarginLayoutParams carrying extra per-child state: an enabled flag, a dragging flag, a reusable
 * Rect and an optional ItemViewHolder behavior. Every constructor leaves these extras at their
 * defaults.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class BehaviorLayoutParams extends ViewGroup.MarginLayoutParams {

    public boolean enabled = true;

    public boolean dragging = false;

    public final Rect tempRect = new Rect();

    public ItemViewHolder behavior;

    public BehaviorLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public BehaviorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public BehaviorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public BehaviorLayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * The cast selects the ViewGroup.LayoutParams constructor, which copies only width and height,
     * not the source's margins or extra fields.
     */
    public BehaviorLayoutParams(BehaviorLayoutParams source) {
        super((ViewGroup.LayoutParams) source);
    }
}
