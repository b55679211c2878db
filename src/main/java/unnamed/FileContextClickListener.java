package unnamed;

import android.view.View;

/**
 * A context click (mouse right button) on a file row opens its context menu.
 */
public final class FileContextClickListener implements View.OnContextClickListener {
    public final FileViewHolder holder;

    public FileContextClickListener(FileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onContextClick(View view) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemContextMenu(view, holder.getBindingAdapterPosition());
        }
        return true;
    }
}
