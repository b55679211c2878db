/*
 * OK on the two-factor prompt (code -26): the code typed goes to the server as TEMP_MEGA_PIN and
 * the folder loads again.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

public final class PasswordRetryListener implements DialogInterface.OnClickListener {
    public final FileListFragment fragment;
    public final EditText input;

    public PasswordRetryListener(FileListFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.serverInfo.setProperty("TEMP_MEGA_PIN", input.getText().toString());
        fragment.refreshContent();
    }
}
