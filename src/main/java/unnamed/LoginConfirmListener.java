/*
 * OK on the login dialog: the name and password are kept as the temporary login, which the
 * providers try first; with "remember" ticked they are also stored with the server. The folder
 * (in the browser or the server folder picker) then loads again.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alrinex.fileexplorer.ServerInfo;

public final class LoginConfirmListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public ServerFolderPickerDialog picker;
    public final EditText userText;
    public final EditText passwordText;
    public final CheckBox rememberBox;

    public LoginConfirmListener(FileListFragment fragment, EditText userText, EditText passwordText, CheckBox rememberBox) {
        this.fragment = fragment;
        this.userText = userText;
        this.passwordText = passwordText;
        this.rememberBox = rememberBox;
    }

    public LoginConfirmListener(ServerFolderPickerDialog picker, EditText userText, EditText passwordText, CheckBox rememberBox) {
        this((FileListFragment) null, userText, passwordText, rememberBox);
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String username = userText.getText().toString();
        String password = passwordText.getText().toString();
        ServerInfo info = picker != null ? picker.serverInfo : fragment.serverInfo;
        // A WebDAV client is kept per login, so the refused one is dropped before the retry (as the
        // connection list does before it opens a server).
        if (ProtocolType.ProtocolTypeWebdav.equals(info.protocolType)) {
            WebDavFileProvider.removeCachedClient(info);
        }
        info.setProperty("REMEMBER PASSWORD", String.valueOf(rememberBox.isChecked()));
        if (rememberBox.isChecked()) {
            info.setProperty("SMB_USER_NAME_KEY", username);
            info.setProperty("SMB_PASSWORD_KEY", password);
            new ServerDetailsDialog(picker != null ? picker.requireContext() : fragment.requireContext()).save(info);
        }
        info.setProperty("SMB_TEMP_LOGIN_NAME_KEY", username);
        info.setProperty("SMB_TEMP_LOGIN_PASSWD_KEY", password);
        if (picker != null) {
            picker.loadMetadata(picker.metadata);
        } else {
            fragment.refreshContent();
        }
    }
}
