package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

/**
 * Creates a folder through the privileged service; success goes to result[0].
 */
public final class CreateFolderCallback implements ServiceConnection {
    private final String path;
    private final boolean[] result;

    public CreateFolderCallback(String path, boolean[] result) {
        this.path = path;
        this.result = result;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            result[0] = Boolean.parseBoolean(AlrinexShizukuService.call(binder, AlrinexShizukuService.CREATE_FOLDER, path));
        } catch (Exception e) {
            Log.e("[FileExplorer]", String.valueOf(e.getMessage()), e);
        }
        RemoteStorageProvider.busy = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        RemoteStorageProvider.busy = false;
    }
}
