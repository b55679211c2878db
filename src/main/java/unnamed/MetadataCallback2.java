/*
 * Single-method callback that receives a Metadata paired with a ServerInfo.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

public interface MetadataCallback2 {
    void onMetadataLoaded(Metadata metadata, ServerInfo serverInfo);
}
