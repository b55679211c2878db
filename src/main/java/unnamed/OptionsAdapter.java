/*
 * List adapter for the playlist picker. Each row shows a playlist's name, and a tap hands that
 * playlist to the handler in listener, which adds the chosen tracks and saves it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Rows of the playlist picker: one per saved playlist, by name; a tap goes to listener. */
public final class OptionsAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Holds FolderItem objects; getView casts each one.
     */
    public ArrayList items = new ArrayList();
    public OptionClickHandler listener;

    public OptionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, so ids are not stable when items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the text and click target are set again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        FolderItem playlist = (FolderItem) items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(playlist.name);
        // The click target is rebound on every call, so a recycled row never points at its old
        // playlist. listener is read when the tap happens, so it can be set after the adapter is
        // made.
        row.setOnClickListener(v -> listener.onPlaylistPicked(playlist));
        return row;
    }
}
