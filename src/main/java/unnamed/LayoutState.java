/*
 * Mutable holder for a view item's flags, bounds, views, binders, controller and saved Bundle
 * state. It has no logic of its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class LayoutState {
    public boolean isVisible;

    public boolean isLocked;

    public boolean isEnabled;

    public boolean isExpanded;

    public boolean isSelected;

    /**
     * Edge coordinates of the item's bounds.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    public View contentView;

    public View footerView;

    public ItemBinder itemBinder;

    public FooterBinder footerBinder;

    public ViewController controller;

    public ViewBinder headerBinder;

    public Bundle savedState;
}
