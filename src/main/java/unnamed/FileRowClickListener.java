package unnamed;

import android.view.View;

/**
 * A tap on a file row (kind 1) goes to the list's listener.
 */
public final class FileRowClickListener implements View.OnClickListener {
    public final FileViewHolder holder;
    public final int kind;

    public FileRowClickListener(FileViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemClick(holder.getBindingAdapterPosition());
        }
    }
}
