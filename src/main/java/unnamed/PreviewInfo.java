/*
 * One file sync: a local folder, its remote partner, the direction and whether deletions are kept
 * back, with the last status and when it was made. metadata is the entry that the Synced folder
 * shows for it.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.Date;

public final class PreviewInfo {
    public String syncId;
    public SyncStatus status = SyncStatus.Initialized;
    public ServerInfo localServer;
    public Metadata localFolder;
    public ServerInfo remoteServer;
    public Metadata remoteFolder;
    public SyncDirection direction = SyncDirection.TwoWays;
    public boolean keepDeletedFiles;
    public Metadata metadata;
    public Date createdAt = new Date();

    public boolean keepsDeletedFiles() {
        return keepDeletedFiles;
    }

    /** The local folder's name and the remote server's name. */
    public String getTitle() {
        return localFolder.getName() + " - " + remoteServer.displayName;
    }
}
