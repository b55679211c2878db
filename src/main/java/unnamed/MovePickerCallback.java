/*
 * The folder picked for "move to": the items are moved there from the browsed server.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.List;

public final class MovePickerCallback implements MetadataCallback2 {
    public final FileListFragment fragment;
    public final List items;

    public MovePickerCallback(FileListFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onMetadataLoaded(Metadata metadata, ServerInfo serverInfo) {
        fragment.moveItems(fragment.serverInfo, items, serverInfo, metadata);
    }
}
