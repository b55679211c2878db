package unnamed;

import android.view.DragEvent;

import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/**
 * Where dropped files go: the folder browser's current folder, or a folder row of its list.
 */
public class DragCallback {
    public final FileListFragment fragment;

    public DragCallback(FileListFragment fragment) {
        this.fragment = fragment;
    }

    /** Files from sourceServer dropped into the current folder. */
    public void onDrop(DragEvent event, ServerInfo sourceServer, ArrayList list) {
        if (fragment.serverInfo.id.equals(sourceServer.id)) {
            fragment.moveItems(sourceServer, list, fragment.serverInfo, fragment.currentFolder);
        } else {
            fragment.copyItems(sourceServer, list, fragment.serverInfo, fragment.currentFolder);
        }
    }
}
