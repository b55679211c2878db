/*
 * Renders the favorites list as one section of the server list. The row count is the size of
 * items, the header is bound to the favorites label, and each row shows its entry's icon, name and
 * server display name. Taps and long presses on a row go to the FavoritesListener. The section
 * only reads items; the owner supplies the entries.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.ArrayList;

/** The quick-access favorites above the connections: one row each, its icon, name and server. */
public final class FavoritesSection extends ListSection {
    public final Context context;
    public final FavoritesListener listener;
    /**
     * Starts empty, so the section shows no rows until entries are supplied.
     */
    public ArrayList<FileEntry> items = new ArrayList<>();

    public FavoritesSection(Context context, FavoritesListener listener) {
        super(R.layout.serverlist_item, R.layout.serverlist_section_header);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // An empty anonymous holder is enough, because binding looks up the child views through
        // itemView each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView).setText(R.string.favorites);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileEntry entry = items.get(position);
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.serverlist_item_icon)).setImageResource(entry.metadata.isDirectory
                ? IconResolver.folderIcon(entry.metadata, entry.serverInfo) : IconResolver.fileIcon(entry.metadata.getName()));
        ((TextView) row.findViewById(R.id.serverlist_item_name)).setText(entry.metadata.getName());
        ((TextView) row.findViewById(R.id.serverlist_item_detail)).setText(entry.serverInfo.displayName);
        // The entry captured here is the one bound at this position. A recycled row gets fresh
        // listeners on every bind, so it never acts on a stale entry.
        row.setOnClickListener(v -> listener.onFavoriteClick(entry));
        row.setOnLongClickListener(v -> {
            listener.onFavoriteLongClick(v, entry);
            return true;
        });
    }
}
