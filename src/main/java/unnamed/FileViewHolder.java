package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.fileexplorer.Metadata;

/**
 * A row of a file list, with the entry it shows now.
 */
public final class FileViewHolder extends RecyclerView.ViewHolder {
    public final FolderAdapter adapter;
    public Metadata boundMetadata;
    public boolean bound;

    public FileViewHolder(FolderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
