/*
 * One photo-folder backup as file_backup_info keeps it: the local folder on internal storage, the
 * remote folder and its server, automatic backup, the status and further properties (such as
 * CategorizeType).
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.HashMap;

public final class BackupInfo {
    public long id;
    public ServerInfo localServer;
    public Metadata localFolder;
    public ServerInfo serverInfo;
    public Metadata remoteFolder;
    public boolean autoBackup;
    public BackupStatus status = BackupStatus.Initialized;
    public final HashMap<String, String> props = new HashMap<>();
}
