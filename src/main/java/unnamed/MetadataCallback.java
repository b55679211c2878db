/*
 * Callback interface receiving a Metadata object together with a ServerInfo in one call.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

public interface MetadataCallback {
    void onMetadata(Metadata metadata, ServerInfo serverInfo);
}
