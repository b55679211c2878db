/*
 * Opens a rename dialog for one file or folder when its menu item is clicked. It prefills a name
 * field and an extension field and passes both to a RenameConfirmListener on OK.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.text.Selection;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import np.NPFog;

public final class RenameMenuListener implements MenuItem.OnMenuItemClickListener {
    public final Metadata metadata;
    public final FileListFragment host;

    public RenameMenuListener(FileListFragment shareHost, Metadata metadata) {
        this.metadata = metadata;
        this.host = shareHost;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FileListFragment shareHost = this.host;
        Context contextRequireContext = shareHost.requireContext();
        View viewInflate = shareHost.getLayoutInflater().inflate(NPFog.d(2100283609), null);
        final EditText editText = (EditText) viewInflate.findViewById(NPFog.d(2099956012));
        EditText editText2 = (EditText) viewInflate.findViewById(NPFog.d(2099956013));
        Metadata metadata = this.metadata;
        // Folders are renamed as a whole, so the extension field is hidden (8 is View.GONE). Files
        // are split into base name and extension so the two can be edited separately.
        if (metadata.isDirectory) {
            editText.setText(metadata.getName());
            editText.setHint(R.string.serverfolder_folder_name);
            editText2.setVisibility(8);
        } else {
            editText.setText(PathUtils.getBaseName(metadata.getName()));
            editText.setHint(R.string.localfolder_file_name);
            editText2.setText(PathUtils.getExtension(this.metadata.getName()));
            editText2.setHint(R.string.folderlist_input_extension_name);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(contextRequireContext);
        dialogBuilder.setTitle(R.string.localfolder_rename);
        AlertDialog dialog = dialogBuilder.setView(viewInflate).setPositiveButton(R.string.ok, new RenameConfirmListener(shareHost, metadata, editText, editText2)).setNegativeButton(R.string.cancel, new NoOpDialogClickListener()).create();
        // Selects the whole name before the dialog is shown, so typing replaces it. The focus
        // listener receives the created dialog, so it can only be attached after create().
        Selection.setSelection(editText.getText(), 0, editText.getText().length());
        editText.setOnFocusChangeListener(new DialogFocusListener(dialog));
        dialog.show();
        // Returning true marks the click as handled.
        return true;
    }
}
