/*
 * Opens a device file picker in the connection dialog's child fragment manager. The first picked
 * file's path is stored in the server's properties under SFTP_KEY_PATH and shown, normalized, in
 * the row's text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;

/** The SFTP form's key file row: a file picked on the device becomes SFTP_KEY_PATH. */
public final class PrivateKeyClickListener implements View.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final TextView view;

    public PrivateKeyClickListener(ConnectionSettingsDialog dialog, TextView view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        FilePickerDialogFragment picker = new FilePickerDialogFragment();
        // The field named rootFolder takes the callback that gets the picked list; an empty pick
        // leaves the stored key and the text unchanged.
        picker.rootFolder = picked -> {
            if (!picked.isEmpty()) {
                // Only the first pick is used; the stored path stays as picked, while the label
                // shows the normalized form.
                String path = ((com.alrinex.fileexplorer.Metadata) picked.get(0)).getPath();
                dialog.serverInfo.getProperties().put("SFTP_KEY_PATH", path);
                view.setText(FileUtils.normalizeUrlPath(path));
            }
        };
        picker.setStyle(0, R.style.AppDialogFragmentTheme);
        picker.show(dialog.getChildFragmentManager(), "LocalFilePickerFragment");
    }
}
