package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/**
 * The streaming session for a remote video played in another app: which file of which server
 * is streamed. Ending it (stop) drops the session.
 */
public final class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public Metadata metadata;
    public ServerInfo serverInfo;

    public static ServiceManager getInstance() {
        return instance;
    }

    public synchronized void startPlayback(Context context, Metadata metadata, ServerInfo serverInfo) {
        this.metadata = metadata;
        this.serverInfo = serverInfo;
    }

    public synchronized void stop() {
        this.metadata = null;
        this.serverInfo = null;
    }
}
