/*
 * Forwards servers found by an Nbt scan to the connection settings dialog that owns this listener.
 */
package unnamed;

import com.alrinex.fileexplorer.nbt.FoundNewServersHandler;
import com.alrinex.fileexplorer.nbt.NbtInfo;

public final class NbtServerListener implements FoundNewServersHandler {
    public final ConnectionSettingsDialog owner;

    public NbtServerListener(ConnectionSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void updateKnownServers(NbtInfo[] newServers) {
        if (newServers.length > 0) {
            ConnectionSettingsDialog connectionSettingsDialog = this.owner;
            if (!connectionSettingsDialog.dismissed) {
                ConnectionSettingsDialog.addScannedServers(connectionSettingsDialog, newServers);
            }
        }
    }
}
