package unnamed;

import android.view.DragEvent;

import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/**
 * Files dropped on a folder row of a file list go to that folder.
 */
public final class DragShadowProvider extends DragCallback {
    public final FileViewHolder holder;

    public DragShadowProvider(FileViewHolder holder) {
        super(null);
        this.holder = holder;
    }

    @Override
    public void onDrop(DragEvent event, ServerInfo sourceServer, ArrayList list) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemDrop(holder.getBindingAdapterPosition(), event, sourceServer, list);
        }
    }
}
