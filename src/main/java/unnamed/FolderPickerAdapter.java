/*
 * Shows the server folder picker's entries as plain text rows. It keeps no copy of the data: count
 * and items are read live from the picker's entries list, so the picker changes that list and then
 * notifies this adapter to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/** The server folder picker's list: one row per subfolder of the picker's current folder. */
public final class FolderPickerAdapter extends BaseAdapter {
    public final Context context;
    public final ServerInfo serverInfo;
    public final ServerFolderPickerDialog picker;

    public FolderPickerAdapter(Context context, ServerInfo serverInfo, ServerFolderPickerDialog picker) {
        this.context = context;
        this.serverInfo = serverInfo;
        this.picker = picker;
    }

    @Override
    public int getCount() {
        // Read on every call, so the row count follows whatever the picker's list holds now.
        return picker.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return picker.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; simple_list_item_1's root is a TextView, which
        // makes the cast hold.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(((Metadata) getItem(position)).getName());
        // Every row gets the same folder icon on its left side, whatever the entry.
        row.setCompoundDrawablesWithIntrinsicBounds(R.drawable.folder_blank, 0, 0, 0);
        return row;
    }
}
