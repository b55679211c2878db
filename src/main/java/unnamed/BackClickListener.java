package unnamed;

import android.view.View;

/** The server folder picker's back button: up to the parent folder, if the picker came from one. */
public final class BackClickListener implements View.OnClickListener {
    public final ServerFolderPickerDialog picker;

    public BackClickListener(ServerFolderPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        if (picker.metadata != null && picker.metadata.parent != null) {
            picker.loadMetadata(picker.metadata.parent);
        }
    }
}
