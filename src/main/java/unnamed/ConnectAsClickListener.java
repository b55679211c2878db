package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.nbt.NbtInfo;

import np.NPFog;

/**
 * How to connect to a computer of the network list: as a guest (no user name or password) or as
 * a registered user (the user name field gets the focus). Either way its name fills the host.
 */
public final class ConnectAsClickListener implements DialogInterface.OnClickListener {
    public final ConnectionSettingsDialog dialog;
    public final NbtInfo server;

    public ConnectAsClickListener(ConnectionSettingsDialog dialog, NbtInfo server) {
        this.dialog = dialog;
        this.server = server;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        View root = dialog.requireView();
        ((TextView) root.findViewById(R.id.conn_settings_host_name)).setText(server.computerName);
        TextView name = root.findViewById(NPFog.d(2099956154));
        if (name.getText().length() == 0) {
            name.setText(server.computerName);
        }
        TextView user = root.findViewById(R.id.conn_settings_username);
        TextView password = root.findViewById(R.id.conn_settings_password);
        if (which == 0) {
            user.setText("");
            password.setText("");
        } else {
            user.requestFocus();
        }
    }
}
