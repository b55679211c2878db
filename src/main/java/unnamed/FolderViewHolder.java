/*
 * Holds one cell of the My Files list and finds its entry by asking the owning adapter for the
 * item at the holder's current binding position.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A cell of the My Files list.
 */
public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public final FolderListAdapter adapter;
    public final View cellView;

    public FolderViewHolder(FolderListAdapter adapter, View cellView) {
        super(cellView);
        this.adapter = adapter;
        this.cellView = cellView;
    }

    public com.alrinex.fileexplorer.Metadata item() {
        // Only valid while the holder is bound: an unbound or removed holder reports NO_POSITION
        // (-1), and get(-1) then throws.
        return (com.alrinex.fileexplorer.Metadata) adapter.items.get(getBindingAdapterPosition());
    }
}
