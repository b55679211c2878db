package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.Metadata;

/** The check mark of a folder row while folders are being picked: picks or unpicks the folder. */
public final class FolderCheckListener implements View.OnClickListener {
    public final LocalFileAdapter adapter;
    public final Metadata metadata;

    public FolderCheckListener(LocalFileAdapter adapter, Metadata metadata) {
        this.adapter = adapter;
        this.metadata = metadata;
    }

    @Override
    public void onClick(View view) {
        FilePickerDialogFragment.onItemClicked(adapter.host, metadata);
    }
}
