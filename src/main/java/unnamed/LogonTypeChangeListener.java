package unnamed;

import android.widget.RadioGroup;

import com.alrinex.apps.fileexplorerfree.R;

/** The SFTP form's logon type: password, or a private key file with its passphrase. */
public final class LogonTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ConnectionSettingsDialog dialog;

    public LogonTypeChangeListener(ConnectionSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.conn_settings_logontype_keyfile) {
            dialog.setSftpKeyLogon();
        } else {
            dialog.setSftpPasswordLogon();
        }
    }
}
