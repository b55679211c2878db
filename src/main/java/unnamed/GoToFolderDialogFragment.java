/*
 * Asks for a folder path in a single-line box that starts with the browser's current folder. OK
 * trims the text and passes it to the listener, which opens that folder; empty text or a missing
 * listener means nothing happens.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;

/** Asks for a folder path to go to; OK hands it to listener. */
public final class GoToFolderDialogFragment extends DialogFragment {
    /**
     * Must be set before the dialog is shown; it is not saved in the state bundle, so a recreated
     * dialog has none and OK does nothing.
     */
    public GoToFolderListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText path = new EditText(requireContext());
        path.setSingleLine(true);
        // Prefilled only when a listener and a current folder exist; otherwise the box starts
        // empty.
        if (listener != null && listener.fragment.currentFolder != null) {
            path.setText(listener.fragment.currentFolder.getPath());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.menu_title_folderlist_menu_goto_folder)
                .setView(path)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Trimming means text made only of spaces counts as empty and is ignored.
                    String text = path.getText().toString().trim();
                    if (!text.isEmpty() && listener != null) {
                        listener.onFolderChosen(text);
                    }
                })
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener())
                .create();
    }
}
