package unnamed;

import com.alrinex.fileexplorer.ServerInfo;

/**
 * The server that an entry of another list stands for.
 */
public final class RemoteFileInfo {
    public ServerInfo serverInfo;
}
