package unnamed;

import android.view.View;

/**
 * Hands a tap on a My Files cell to the adapter's listener.
 */
public final class FolderClickListener implements View.OnClickListener {
    public final FolderViewHolder holder;

    public FolderClickListener(FolderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.actionListener != null) {
            holder.adapter.actionListener.onItemClick(holder.item());
        }
    }
}
