/*
 * Chooser for the kind of server to add. Picking an entry makes a blank ServerInfo of that
 * protocol and opens a connection form for it, marked as a new server. The form has this chooser
 * as its target, so it can close the chooser once the server is saved. On phones the form gets the
 * app's dialog theme; on tablets it keeps the default style.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.ServerInfo;

/**
 * Adding a connection starts here: the kind of server is chosen, and the connection form for it
 * opens with this chooser as its target (the form closes it once the server is saved).
 */
public final class ParentDialogFragment extends DialogFragment {
    /**
     * PROTOCOLS and NAMES are parallel arrays, so their order must match. For example, a tap on
     * entry 2, "SFTP", maps to ProtocolTypeSFTP.
     */
    private static final ProtocolType[] PROTOCOLS = {ProtocolType.ProtocolTypeSamba, ProtocolType.ProtocolTypeFTP,
            ProtocolType.ProtocolTypeSFTP, ProtocolType.ProtocolTypeWebdav, ProtocolType.ProtocolTypeS3,
            ProtocolType.ProtocolTypeNfs, ProtocolType.ProtocolTypeMega};
    private static final String[] NAMES = {"SMB", "FTP", "SFTP", "WebDAV", "S3", "NFS", "MEGA"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.newserver_title)
                .setItems(NAMES, (dialog, which) -> {
                    // Apart from its protocol, the new server is blank; the form fills in the
                    // rest.
                    ServerInfo server = new ServerInfo();
                    server.protocolType = PROTOCOLS[which];
                    ConnectionSettingsDialog form = new ConnectionSettingsDialog();
                    form.serverInfo = server;
                    form.newServer = true;
                    // The target link lets the form reach this chooser and close it after saving.
                    form.setTargetFragment(this, 0);
                    if (!DeviceUtils.isTablet(requireContext())) {
                        form.setStyle(0, R.style.AppDialogFragmentTheme);
                    }
                    form.show(getParentFragmentManager(), "ConnectionSettingsDialog");
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
