/*
 * The confirm button of the app's pickers. In the local file picker it hands the picked items to
 * the picker's listener and closes it; in the playlist picker it asks for a name and saves a new
 * playlist holding the chosen tracks; in the server folder picker it hands the folder shown to
 * the picker's listener and closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.ArrayList;

public final class ConfirmClickListener implements View.OnClickListener {
    public final Object owner;

    public ConfirmClickListener(FilePickerDialogFragment picker) {
        this.owner = picker;
    }

    public ConfirmClickListener(OptionsBottomSheetFragment playlists) {
        this.owner = playlists;
    }

    public ConfirmClickListener(ServerFolderPickerDialog folderPicker, int kind) {
        this.owner = folderPicker;
    }

    @Override
    public final void onClick(View view) {
        if (owner instanceof ServerFolderPickerDialog) {
            ServerFolderPickerDialog folderPicker = (ServerFolderPickerDialog) owner;
            if (folderPicker.listener != null && folderPicker.metadata != null) {
                folderPicker.listener.onMetadataLoaded(folderPicker.metadata, folderPicker.serverInfo);
            }
            folderPicker.dismiss();
            return;
        }
        if (owner instanceof FilePickerDialogFragment) {
            FilePickerDialogFragment picker = (FilePickerDialogFragment) owner;
            if (picker.rootFolder != null) {
                picker.rootFolder.onFilesPicked(new ArrayList(picker.selectedItems));
            }
            picker.dismissDialog();
            return;
        }
        OptionsBottomSheetFragment playlists = (OptionsBottomSheetFragment) owner;
        EditText name = new EditText(playlists.requireContext());
        new AlertDialog.Builder(playlists.requireContext())
                .setView(name)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String text = name.getText().toString().trim();
                    if (text.isEmpty()) {
                        return;
                    }
                    FolderItem playlist = new FolderItem();
                    playlist.name = text;
                    playlist.items.addAll(playlists.initialItems);
                    new ItemStore(playlists.requireContext(), 4).save(playlist);
                    playlists.dismiss();
                })
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener())
                .create().show();
    }
}
