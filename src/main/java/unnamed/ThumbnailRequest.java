/*
 * Binds rows from fragment.playlist.items, and casts each item to ServerSession. Each bind resets
 * the thumbnail to the default cover, tags the image view with its entry and starts a
 * ThumbnailLoader. The tag lets a late result be dropped when the view has been reused for another
 * row. selectedItems drives each row's activated look, and refreshItem redraws one row.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.ArrayList;

/**
 * The rows of the playlist dialog. Each row's thumbnail is loaded by a ThumbnailLoader in the
 * background and set on the main thread (handler) unless the dialog has closed (cancelled). In
 * selection mode a tap selects a row instead of playing it.
 */
public final class ThumbnailRequest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PlaylistFragment fragment;
    public final Context context;
    /**
     * Bound to the main looper, so results from background loaders can be posted to the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked by ThumbnailSetter before it sets a bitmap.
     */
    public boolean cancelled;
    public boolean selectionMode;
    public final ArrayList selectedItems = new ArrayList();

    public ThumbnailRequest(PlaylistFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.requireContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.playlist_item, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServerSession entry = (ServerSession) fragment.playlist.items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.playlist_item_name)).setText(entry.metadata.getName());
        ImageView thumbnail = holder.itemView.findViewById(R.id.playlist_item_thumbnail);
        // Reset before loading, so a reused row does not keep the previous entry's image while the
        // new one loads.
        thumbnail.setImageResource(R.drawable.default_music_cover);
        // ThumbnailSetter compares this tag with its entry by identity.
        thumbnail.setTag(entry);
        holder.itemView.setActivated(selectedItems.contains(entry));
        holder.itemView.setOnClickListener(new PlaylistItemClickListener(this, position));
        // A new loader is started on every bind, including the rebinds caused by refreshItem.
        TaskDispatcher.execute(new ThumbnailLoader(this, entry, thumbnail));
    }

    @Override
    public int getItemCount() {
        return fragment.playlist.items.size();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
