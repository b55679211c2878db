package unnamed;

import android.view.View;

import com.alrinex.fileexplorer.Metadata;

/**
 * Told when a storage root in the My Files list is tapped or long-pressed.
 */
public interface ItemActionListener {
    void onItemClick(Metadata item);

    boolean onItemLongClick(View view, Metadata item);
}
