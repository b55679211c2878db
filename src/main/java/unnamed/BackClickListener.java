package unnamed;

import android.view.View;

/** The server folder picker's back button: up to the parent folder, if the picker came from one. */
public final class BackClickListener implements View.OnClickListener {
    public final ServerFolderPickerDialog picker;
    public final android.app.Activity activity;

    public BackClickListener(ServerFolderPickerDialog picker) {
        this.picker = picker;
        this.activity = null;
    }

    /** The video player's back button: it closes the player. */
    public BackClickListener(android.app.Activity activity) {
        this.picker = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity != null) {
            activity.finish();
            return;
        }
        if (picker.metadata != null && picker.metadata.parent != null) {
            picker.loadMetadata(picker.metadata.parent);
        }
    }
}
