package unnamed;

import android.view.View;

/**
 * The select button of a file row (kind 0): selects the row as a long press does.
 */
public final class CheckBoxClickListener implements View.OnClickListener {
    public final FileViewHolder holder;
    public final int kind;

    public CheckBoxClickListener(FileViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemLongClick(view, holder.getBindingAdapterPosition());
        }
    }
}
