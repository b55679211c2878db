/*
 * Applies the bottom system-window inset as bottom padding to both the list and its fast scroller,
 * keeping the list's other padding as it was.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import me.zhanghai.android.fastscroll.FastScroller;

/**
 * Keeps a list and its fast scroller clear of the system bars at the bottom.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final FastScroller fastScroller;

    public InsetsListener(View view, FastScroller fastScroller) {
        this.view = view;
        this.fastScroller = fastScroller;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        fastScroller.setPadding(0, 0, 0, bottom);
        // The insets are returned unchanged, so they are not consumed here.
        return insets;
    }
}
