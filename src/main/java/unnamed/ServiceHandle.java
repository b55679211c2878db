package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;

import rikka.shizuku.Shizuku;

/**
 * How Shizuku is to run the app's privileged service, and the connection bound to it last.
 */
public final class ServiceHandle {

    public final ComponentName component;
    public boolean daemon;
    public String processNameSuffix;
    public ServiceConnection connection;

    public ServiceHandle(ComponentName component) {
        this.component = component;
    }

    public Shizuku.UserServiceArgs args() {
        return new Shizuku.UserServiceArgs(component).daemon(daemon).processNameSuffix(processNameSuffix);
    }
}
