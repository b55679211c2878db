package unnamed;

import android.view.View;

/**
 * Hands a long press on a My Files cell to the adapter's listener.
 */
public final class FolderLongClickListener implements View.OnLongClickListener {
    public final FolderViewHolder holder;

    public FolderLongClickListener(FolderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.adapter.actionListener != null && holder.adapter.actionListener.onItemLongClick(view, holder.item());
    }
}
