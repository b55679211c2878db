/*
 * Opens a tapped folder in the server folder picker by handing the picker the entry at the tapped
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alrinex.fileexplorer.Metadata;

/** A tapped folder in the server folder picker opens it. */
public final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    public final ServerFolderPickerDialog picker;

    public FolderItemClickListener(ServerFolderPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes picker.entries directly, the same list FolderPickerAdapter shows,
        // so a row and its entry match while the list is unchanged.
        picker.loadMetadata((Metadata) picker.entries.get(position));
    }
}
