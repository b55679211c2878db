package unnamed;

import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import rikka.shizuku.Shizuku;

/**
 * Binds the privileged file service through Shizuku, which runs it with shell rights.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    /** PERMISSION_GRANTED (0) when Shizuku runs and lets this app use it. */
    public static int checkPermission() {
        return Shizuku.pingBinder() ? Shizuku.checkSelfPermission() : PackageManager.PERMISSION_DENIED;
    }

    public static void bind(ServiceHandle handle, ServiceConnection connection) {
        handle.connection = connection;
        Shizuku.bindUserService(handle.args(), connection);
    }

    public static void unbind(ServiceHandle handle) {
        Shizuku.unbindUserService(handle.args(), handle.connection, true);
    }
}
