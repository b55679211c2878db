/*
 * Wraps a view in a FrameLayout and keeps it as a CollapsibleActionView; a view that does not
 * implement that interface makes the constructor throw ClassCastException.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class CollapsibleActionViewWrapper extends FrameLayout implements CollapsibleActionViewCallbacks {
    public final CollapsibleActionView actionView;

    public CollapsibleActionViewWrapper(View view) {
        super(view.getContext());
        actionView = (CollapsibleActionView) view;
        addView(view);
    }
}
