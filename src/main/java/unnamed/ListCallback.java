/*
 * Asks the bound privileged service to list one folder, stores its JSON reply in the caller's
 * one-element array, and then clears RemoteStorageProvider.busy.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

import com.alrinex.fileexplorer.Metadata;

/**
 * Lists a folder through the privileged service; the JSON answer goes to result[0].
 */
public final class ListCallback implements ServiceConnection {
    private final String[] result;
    private final Metadata folder;

    public ListCallback(String[] result, Metadata folder) {
        this.result = result;
        this.folder = folder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // On failure, result[0] keeps whatever it held before; busy is still cleared below.
            result[0] = AlrinexShizukuService.call(binder, AlrinexShizukuService.LIST, folder.getPath());
        } catch (Exception e) {
            Log.e("[FileExplorer]", String.valueOf(e.getMessage()), e);
        }
        RemoteStorageProvider.busy = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // busy is also cleared on disconnect, so a lost service does not leave it set.
        RemoteStorageProvider.busy = false;
    }
}
