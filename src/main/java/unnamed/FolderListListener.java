package unnamed;

import android.view.DragEvent;
import android.view.View;

import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/**
 * What a file list does with its rows: tap, long press, context menu, and files dropped on a
 * folder row.
 */
public interface FolderListListener {
    void onItemClick(int position);

    void onItemLongClick(View view, int position);

    void onItemContextMenu(View view, int position);

    void onItemDrop(int position, DragEvent event, ServerInfo sourceServer, ArrayList list);
}
