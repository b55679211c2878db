/*
 * Lets the user reorder servers or favorites by dragging rows within one section, and saves the
 * new order when the drag ends. onDragStarted records the dragged row's section, and onItemMoved
 * shifts the item in that section's list and notifies observers. onDragFinished writes sequential
 * sort ids only if a move took effect, then resets dataSource and orderChanged for the next drag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import np.NPFog;

public final class DraggableServerAdapter extends SectionedAdapter implements ItemTouchCallback {
    public final Context context;
    public ListSection dataSource;
    public boolean orderChanged;

    public DraggableServerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void onDragStarted(RecyclerView.ViewHolder viewHolder) {
        // A 1px stroke on a transparent drawable marks the dragged row until onDragFinished resets
        // the background.
        this.dataSource = sectionAt(viewHolder.getBindingAdapterPosition());
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, this.context.getColor(NPFog.d(2099759280)));
        viewHolder.itemView.setBackground(border);
    }

    @Override
    public final void onItemMoved(int source, int target) {
        boolean orderChanged = true;
        // positions whose type is 0 or 1 modulo 6 are not draggable items
        if (itemTypeAt(source) % 6 == 0 || itemTypeAt(source) % 6 == 1 || itemTypeAt(target) % 6 == 0 || itemTypeAt(target) % 6 == 1) {
            return;
        }
        ListSection targetSection = sectionAt(target);
        ListSection sourceSection = this.dataSource;
        // Moves across sections, or with no drag in progress, are ignored because sort order is
        // kept per section.
        if (sourceSection == null || sourceSection != targetSection) {
            return;
        }
        List serverList = new ArrayList<>();
        if (sourceSection instanceof ServersSection) {
            serverList = ((ServersSection) sourceSection).servers;
        } else if (sourceSection instanceof FavoritesSection) {
            serverList = ((FavoritesSection) sourceSection).items;
        }
        // Adapter positions become indexes in the section's list; a negative source or a target
        // past the end cancels the move.
        int modelSource = indexInSection(source);
        int modelTarget = indexInSection(target);
        if (modelSource < 0 || modelTarget >= serverList.size()) {
            return;
        }
        // Moves by repeated adjacent swaps, so every item in between shifts one place: moving
        // index 1 to 4 in [A, B, C, D, E] swaps (1,2), (2,3), (3,4) and gives [A, C, D, E, B].
        if (modelSource < modelTarget) {
            while (modelSource < modelTarget) {
                int next = modelSource + 1;
                if (next < serverList.size()) {
                    Collections.swap(serverList, modelSource, next);
                }
                modelSource = next;
            }
        } else {
            while (modelSource > modelTarget) {
                int next = modelSource - 1;
                if (next >= 0) {
                    Collections.swap(serverList, modelSource, next);
                }
                modelSource = next;
            }
        }
        // Observers hear of the move only after the list already matches it, so displayed rows and
        // data stay aligned.
        notifyItemMoved(source, target);

        this.orderChanged = orderChanged;
    }

    @Override
    public final void onDragFinished(RecyclerView.ViewHolder viewHolder) {
        ListSection sectionObj = this.dataSource;
        // Sort ids are renumbered from 0 in list order and each entry is saved one by one; servers
        // store the id as a string property, favorites as the long sortOrder.
        if (sectionObj != null && this.orderChanged) {
            if (sectionObj instanceof ServersSection) {
                ArrayList<ServerInfo> serverList = ((ServersSection) sectionObj).servers;
                long sortOrderId = 0L;
                ServerDetailsDialog serverDetailsDialog = new ServerDetailsDialog(this.context);
                for (ServerInfo server : serverList) {
                    server.setProperty("SERVERINFO_SORT_ID", String.valueOf(sortOrderId));
                    serverDetailsDialog.save(server);
                    sortOrderId++;
                }
            } else if (sectionObj instanceof FavoritesSection) {
                ArrayList<FileEntry> internalList = ((FavoritesSection) sectionObj).items;
                long sortOrderId = 0L;
                FavoritesDao favoritesStore = new FavoritesDao(this.context);
                for (FileEntry item : internalList) {
                    item.sortOrder = sortOrderId;
                    favoritesStore.updateSortOrder(item);
                    sortOrderId++;
                }
            }
        }
        // Cleanup and the change notification always run, even when nothing moved, so the next
        // drag starts with no section and orderChanged false.
        viewHolder.itemView.setBackgroundColor(0);
        this.orderChanged = false;
        this.dataSource = null;
        ServerListEvents.notifyChanged(this.context, false);
    }
}
