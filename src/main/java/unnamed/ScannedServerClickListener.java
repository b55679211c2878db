/*
 * Fills the connection form with a server found by the network scan. The click writes the server's
 * address and port into the form's host and port fields. Port 990 also switches the server's FTP
 * mode to implicit TLS.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.nbt.NbtInfo;

import np.NPFog;

/** A server found by the port scan: its address and port fill the form. */
public final class ScannedServerClickListener implements View.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final NbtInfo server;

    public ScannedServerClickListener(ConnectionSettingsDialog dialog, NbtInfo server) {
        this.dialog = dialog;
        this.server = server;
    }

    @Override
    public void onClick(View view) {
        View root = dialog.requireView();
        ((TextView) root.findViewById(R.id.conn_settings_host_name)).setText(server.ip);
        ((TextView) root.findViewById(NPFog.d(2099956169))).setText(String.valueOf(server.port));
        // 990 is the standard port for implicit FTPS. Setting FTP_PROTOCOL here stops the save
        // button from falling back to plain FTP.
        if (server.port == 990) {
            dialog.serverInfo.getProperties().put("FTP_PROTOCOL", "FTP_PROTOCOL_REQUIRE_IMPLICIT_TLS");
            TextView protocol = root.findViewById(R.id.conn_settings_ftp_protocol);
            // The protocol label exists only in layouts that have it, so its absence is allowed.
            // The property is set either way.
            if (protocol != null) {
                protocol.setText(R.string.settings_ftp_implicit_ftp_tls);
            }
        }
    }
}
