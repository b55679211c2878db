/*
 * A one-row list section that shows a folder icon and the My Files label, and passes a tap on that
 * row to its listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;

/** On large screens, the first row of the Connections pane: My Files on this device. */
public final class LocalSection extends ListSection {
    public final Context context;
    public final LocalSectionListener listener;

    public LocalSection(Context context, LocalSectionListener listener) {
        super(R.layout.serverlist_item, 0);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        // Always one row, so position in onBindItemViewHolder is always 0.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // An empty anonymous holder is enough because binding looks up the row's views each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.serverlist_item_icon)).setImageResource(R.drawable.folder_blank);
        ((TextView) row.findViewById(R.id.serverlist_item_name)).setText(R.string.my_files);
        // The click listener is set again at each bind; a tap opens My Files through the listener.
        row.setOnClickListener(v -> listener.onLocalClick());
    }
}
