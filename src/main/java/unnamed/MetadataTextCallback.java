/*
 * Once the metadata loads, shows its path in the FTP settings dialog's home path field.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

public final class MetadataTextCallback implements MetadataCallback2 {
    public final FtpSettingsDialog dialog;

    public MetadataTextCallback(FtpSettingsDialog ftpSettingsDialog) {
        this.dialog = ftpSettingsDialog;
    }

    @Override
    public final void onMetadataLoaded(Metadata metadata, ServerInfo serverInfo) {
        this.dialog.homePathView.setText(metadata.getPath());
    }
}
