/*
 * When metadata arrives, hands the list captured at construction, the server info and the metadata
 * to the favorites fragment's queueTransfers. The list is kept as the same reference that was
 * passed in, not copied.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.List;

public final class MetadataCallback3 implements MetadataCallback2 {
    public final List items;
    public final FavoritesFragment fragment;

    public MetadataCallback3(FavoritesFragment favoritesFragment, List list) {
        this.items = list;
        this.fragment = favoritesFragment;
    }

    @Override
    public final void onMetadataLoaded(Metadata metadata, ServerInfo serverInfo) {
        this.fragment.queueTransfers(this.items, serverInfo, metadata);
    }
}
