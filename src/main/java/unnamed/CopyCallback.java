package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

/**
 * Copies from one path to another through the privileged service; success goes to result[0].
 */
public final class CopyCallback implements ServiceConnection {
    private final boolean[] result;
    private final String from;
    private final String to;

    public CopyCallback(boolean[] result, String from, String to) {
        this.result = result;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            result[0] = Boolean.parseBoolean(AlrinexShizukuService.call(binder, AlrinexShizukuService.COPY, from, to));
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
