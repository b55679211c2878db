package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** What a list does while its rows are dragged: a drag starts, rows move, the drag ends. */
public interface ItemTouchCallback {
    void onDragStarted(RecyclerView.ViewHolder viewHolder);

    void onItemMoved(int source, int target);

    void onDragFinished(RecyclerView.ViewHolder viewHolder);
}
