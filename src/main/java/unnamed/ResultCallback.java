package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

/**
 * Back from a screen started for a result. Kind 3: the QR scanner, which saves the connection it
 * read itself; the Connections list then reloads.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object host;
    public final int kind;

    public ResultCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 3) {
            ((ServerListFragment) host).refreshServers();
        }
    }
}
