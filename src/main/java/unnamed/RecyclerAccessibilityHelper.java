/*
 * Accessibility helper for a RecyclerView that returns its own ItemAccessibilityDelegate as the
 * item delegate and keeps the base class's delegate in originalItemDelegate.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerAccessibilityHelper extends RecyclerDelegateBase
{
    /**
     * Field initializers run after super(recyclerView) returns, so this holds whatever
     * itemDelegate the base class has at that point.
     */
    public final ItemDelegate originalItemDelegate = itemDelegate;
    public final ItemAccessibilityDelegate delegate = new ItemAccessibilityDelegate(this);
    public final RecyclerView recyclerView;

    public RecyclerAccessibilityHelper(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final BaseAccessibilityDelegate getItemDelegate() {
        return delegate;
    }
}
