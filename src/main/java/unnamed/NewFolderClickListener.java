/*
 * A tap on the folder picker's new-folder button opens a name prompt. OK runs create with the
 * trimmed name, which makes the folder off the main thread in the picker's current folder. When
 * that finishes, the picker lists the same folder again, or a toast shows the error.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * The server folder picker's new-folder button: asks for a name, makes the folder in the picker's
 * current folder through its provider, then lists the folder again.
 */
public final class NewFolderClickListener implements View.OnClickListener {
    public final ServerFolderPickerDialog picker;

    public NewFolderClickListener(ServerFolderPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        EditText nameText = new EditText(picker.requireContext());
        nameText.setHint(R.string.serverfolder_folder_name);
        new AlertDialog.Builder(picker.requireContext())
                .setTitle(R.string.localfolder_new_folder)
                .setView(nameText)
                .setPositiveButton(R.string.ok, (dialog, which) -> create(nameText.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * An empty or all-blank name does nothing, and so does a picker that has no current folder
     * yet.
     */
    private void create(String name) {
        if (name.isEmpty() || picker.metadata == null) {
            return;
        }
        // execute does the provider call away from the main thread and keeps its result;
        // onComplete reads that result afterwards to update the picker.
        TaskDispatcher.dispatch(new ActionTask() {
            Result result;

            @Override
            public void execute() {
                result = CacheMetaFactory.getFileProvider(picker.requireContext(), picker.serverInfo, null)
                        .createFolder2(picker.metadata, name);
            }

            @Override
            public void onComplete() {
                // The picker may have been closed while the folder was being made. getContext is
                // null then, and requireContext would throw, so the result is dropped.
                if (picker.getContext() == null) {
                    return;
                }
                if (result.success) {
                    // Loading the current folder again makes the new folder appear in the list.
                    picker.loadMetadata(picker.metadata);
                } else {
                    Toast.makeText(picker.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
