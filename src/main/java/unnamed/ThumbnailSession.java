package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/**
 * The file that the app's local streaming server serves while a provider takes a video frame from
 * its stream URL; begin sets it, end clears it.
 */
public final class ThumbnailSession {

    public static Context context;
    public static Metadata metadata;
    public static ServerInfo serverInfo;

    private ThumbnailSession() {
    }

    public static synchronized void begin(Context context, Metadata metadata, ServerInfo serverInfo) {
        ThumbnailSession.context = context.getApplicationContext();
        ThumbnailSession.metadata = metadata;
        ThumbnailSession.serverInfo = serverInfo;
    }

    public static synchronized void end() {
        metadata = null;
        serverInfo = null;
    }
}
