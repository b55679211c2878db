package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** What a list does while its rows are dragged: move an entry, and settle once the drag ends. */
public interface ItemTouchCallback {
    boolean onItemMove(int from, int to);

    void clearView(RecyclerView.ViewHolder holder);
}
