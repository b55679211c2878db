/*
 * Entries live in items and are drawn with the grid or list cell layout, as layoutType says. When
 * a footer is set, one extra position after the last entry shows it. The selected list and the two
 * selection flags decide the check marks. A drag swaps entries in items, and also in the
 * fragment's own list when its size matches. Finishing a drag saves each entry's index as its sort
 * order in the background.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;
import java.util.Collections;

import np.NPFog;

/**
 * The favorites and recents list: one row per entry (as list rows or grid cells, like the
 * browser's), then the footer. A tap opens or selects; the row's button opens its menu. On the
 * Favorites tab rows can be dragged into a new order, which is saved.
 */
public final class BrowserState extends RecyclerView.Adapter<BrowserFragment> implements ItemTouchCallback {
    /**
     * View type of the footer; entry rows use 0.
     */
    private static final int TYPE_FOOTER = 2;

    public final Context context;
    public final ArrayList<FileEntry> items = new ArrayList<>();
    /**
     * Checked entries, matched to rows with contains, that is with equals.
     */
    public final ArrayList<FileEntry> selected = new ArrayList<>();
    public LibraryTab tab;
    public FavoritesFragment fragment;
    public View footer;
    public LayoutManagerType layoutType = LayoutManagerType.GRID_LAYOUT_MANAGER;
    /**
     * Shows check marks even when the fragment is not in selection mode.
     */
    public boolean selectionEnabled;

    public BrowserState(Context context) {
        this.context = context;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** The footer has no entry behind it. */
    public boolean isPositionIgnored(int position) {
        // The footer sits at items.size(). With 3 entries and a footer, position 3 is ignored, as
        // is any negative position such as RecyclerView's -1 for no position.
        return position < 0 || position >= items.size();
    }

    @Override
    public int getItemCount() {
        // For example, 3 entries plus a footer give 4 positions; with no footer there are 3.
        return items.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionIgnored(position) ? TYPE_FOOTER : 0;
    }

    @Override
    public BrowserFragment onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent, so the footer is taken out of any earlier parent
            // before a new holder wraps it.
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new BrowserFragment(this, footer);
        }
        int layout = layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER ? R.layout.folderlist_cell_grid : R.layout.folderlist_cell_list;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        BrowserFragment holder = new BrowserFragment(this, view);
        view.setOnClickListener(new FileClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(BrowserFragment holder, int position) {
        // The footer view is shown as it is, with nothing bound.
        if (isPositionIgnored(position)) {
            return;
        }
        FileEntry entry = items.get(position);
        Metadata metadata = entry.metadata;
        View view = holder.itemView;
        boolean grid = layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER;
        ((TextView) view.findViewById(NPFog.d(grid ? 2099956235 : 2099956226))).setText(metadata.getName());
        ImageView icon = (ImageView) view.findViewById(NPFog.d(grid ? 2099956236 : 2099956227));
        icon.setImageResource(metadata.isDirectory ? IconResolver.folderIcon(metadata, entry.serverInfo)
                : IconResolver.fileIcon(metadata.getName()));
        if (!grid) {
            // Only list rows have a subtitle. It is the entry's Description property, or the
            // server's display name when that is missing or empty.
            String description = entry.properties.get("Description");
            ((TextView) view.findViewById(NPFog.d(2099956224))).setText(description != null && !description.isEmpty()
                    ? description : entry.serverInfo.displayName);
        }
        View check = view.findViewById(NPFog.d(grid ? 2099956239 : 2099956230));
        // Either the adapter's flag or the fragment's selection mode turns the check marks on.
        boolean selecting = selectionEnabled || (fragment != null && fragment.selectionMode);
        // instanceof is false for a missing view, so a cell without a check view is skipped.
        if (check instanceof ImageView) {
            check.setVisibility(selecting ? View.VISIBLE : View.GONE);
            ((ImageView) check).setImageResource(selected.contains(entry) ? R.drawable.ic_circle_box_checked : R.drawable.ic_circle_box);
        }
        View menu = view.findViewById(NPFog.d(grid ? 2099956238 : 2099956229));
        if (menu != null) {
            // The position is read at click time, not bind time, so it stays right after rows have
            // moved.
            menu.setOnClickListener(v -> fragment.showItemMenu(v, holder.getBindingAdapterPosition()));
        }
    }

    @Override
    public void onDragStarted(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onItemMoved(int from, int to) {
        // Moves from or onto the footer are refused, so it stays last.
        if (isPositionIgnored(from) || isPositionIgnored(to)) {
            return;
        }
        Collections.swap(items, from, to);
        // The fragment's list is swapped only when its length matches, so the same indexes name
        // the same entries in both lists.
        if (fragment != null && fragment.items != null && fragment.items.size() == items.size()) {
            Collections.swap(fragment.items, from, to);
        }
        notifyItemMoved(from, to);
    }

    /** After a drag, every entry's position is saved as its sort order. */
    @Override
    public void onDragFinished(RecyclerView.ViewHolder holder) {
        // The snapshot is taken before the background task starts, so moves made while it saves
        // don't change the order being written.
        ArrayList<FileEntry> order = new ArrayList<>(items);
        TaskDispatcher.execute(() -> {
            FavoritesDao dao = new FavoritesDao(context);
            for (int i = 0; i < order.size(); i++) {
                // Each entry's index becomes its sortOrder: the first is 0, the next 1, and so on.
                // The in-memory objects are updated as well as the stored rows.
                order.get(i).sortOrder = i;
                dao.updateSortOrder(order.get(i));
            }
        });
    }
}
