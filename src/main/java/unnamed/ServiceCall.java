package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.alrinex.fileexplorer.services.AlrinexShizukuService;

/**
 * Runs one command of the privileged service once it is connected; success goes to result[0].
 * The create, delete, copy and move callbacks are this call with their command.
 */
public class ServiceCall implements ServiceConnection {
    private final boolean[] result;
    private final int command;
    private final String[] args;

    public ServiceCall(boolean[] result, int command, String... args) {
        this.result = result;
        this.command = command;
        this.args = args;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            result[0] = Boolean.parseBoolean(AlrinexShizukuService.call(binder, command, args));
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
