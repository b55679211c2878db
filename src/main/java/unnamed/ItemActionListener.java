package unnamed;

import com.alrinex.fileexplorer.Metadata;

/**
 * Told when a storage root in the My Files list is tapped.
 */
public interface ItemActionListener {
    void onItemClick(Metadata item);
}
