/*
 * Feeds the saved-server list into a sectioned RecyclerView. The base ListSection gets the row and
 * header layouts, the item count comes from the servers list, and each row is bound from the
 * ServerInfo at its position. Taps and long presses are passed to the listener together with that
 * server.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/** The saved connections in the Connections tab: one row each, its icon, name and host. */
public final class ServersSection extends ListSection {
    public final Context context;
    public final ServersListener listener;
    /**
     * Starts empty, so the section shows no rows until servers are put in; each bind indexes into
     * it by position.
     */
    public ArrayList<ServerInfo> servers = new ArrayList<>();

    public ServersSection(Context context, ServersListener listener) {
        super(R.layout.serverlist_item, R.layout.serverlist_section_header);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        return servers.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // A bare holder is enough because each bind looks the row's views up by id instead of
        // caching them in fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView).setText(R.string.connections);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServerInfo server = servers.get(position);
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.serverlist_item_icon)).setImageResource(IconResolver.getServerIcon(context, server));
        ((TextView) row.findViewById(R.id.serverlist_item_name)).setText(server.displayName);
        // A server with no HOST property gets an empty detail line instead of null text.
        String host = server.getProperty("HOST");
        ((TextView) row.findViewById(R.id.serverlist_item_detail)).setText(host != null ? host : "");
        row.setOnClickListener(v -> listener.onServerClick(server));
        // Returning true consumes the long press, so a plain click does not also fire after it.
        row.setOnLongClickListener(v -> {
            listener.onServerLongClick(v, server);
            return true;
        });
    }
}
