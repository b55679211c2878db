package unnamed;

import com.alrinex.fileexplorer.nbt.FoundNewServersHandler;
import com.alrinex.fileexplorer.nbt.NbtInfo;

/** SMB servers found around (by NetBIOS, or Redfish ones by port) become rows of the form's network list. */
public final class SmbScanListener implements FoundNewServersHandler {
    public final ConnectionSettingsDialog dialog;

    public SmbScanListener(ConnectionSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateKnownServers(NbtInfo[] servers) {
        if (dialog.dismissed || dialog.getView() == null) {
            return;
        }
        ConnectionSettingsDialog.clearServerViews(dialog);
        for (NbtInfo server : servers) {
            ConnectionSettingsDialog.addNetworkServerView(dialog, server);
        }
    }
}
