/*
 * The folder picked for "copy to": the items are copied there from the browsed server.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.List;

public final class CopyPickerCallback implements MetadataCallback2 {
    public final FileListFragment fragment;
    public final List items;

    public CopyPickerCallback(FileListFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onMetadataLoaded(Metadata metadata, ServerInfo serverInfo) {
        fragment.copyItems(fragment.serverInfo, items, serverInfo, metadata);
    }
}
