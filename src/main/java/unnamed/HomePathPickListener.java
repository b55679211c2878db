/*
 * Opens a folder picker on the device's storage for the built-in servers' home folder; the folder
 * picked is shown in the settings dialog through MetadataTextCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

public final class HomePathPickListener implements View.OnClickListener {
    public final FtpSettingsDialog dialog;
    public final Context context;

    public HomePathPickListener(FtpSettingsDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ServerInfo local = new ServerDetailsDialog(context).load("Local~InternalStorage");
        Metadata metadata = Metadata.fromPath(Environment.getExternalStorageDirectory().getPath(), true);
        metadata.serverId = local.id;
        ServerFolderPickerDialog picker = new ServerFolderPickerDialog();
        picker.serverInfo = local;
        picker.metadata = metadata;
        picker.listener = new MetadataTextCallback(dialog);
        picker.show(dialog.getChildFragmentManager(), "FolderPickerFragment");
    }
}
