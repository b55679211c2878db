/*
 * Forwards a long press on a row to the adapter's listener, together with the holder's current
 * binding position.
 */
package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.Metadata;

/**
 * A long press on a file row: the list selects it.
 */
public final class FileLongClickCallback {
    public final FileViewHolder holder;
    public final Metadata metadata;

    public FileLongClickCallback(FileViewHolder holder, Metadata metadata) {
        this.holder = holder;
        this.metadata = metadata;
    }

    public void onLongClick(View view) {
        if (holder.adapter.listener != null) {
            // The position is read when the press happens, not when the row was bound, so it
            // follows moves in the list.
            holder.adapter.listener.onItemLongClick(view, holder.getBindingAdapterPosition());
        }
    }
}
