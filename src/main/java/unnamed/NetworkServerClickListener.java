package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.nbt.NbtInfo;

/** A computer of the network list: asks how to connect to it. */
public final class NetworkServerClickListener implements View.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final NbtInfo server;

    public NetworkServerClickListener(ConnectionSettingsDialog dialog, NbtInfo server) {
        this.dialog = dialog;
        this.server = server;
    }

    @Override
    public void onClick(View view) {
        ConnectionSettingsDialog.showConnectOptions(dialog, server);
    }
}
