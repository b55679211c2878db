package unnamed;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/**
 * Accepts files dragged from a file list (local state: the source server and the dragged entries)
 * onto a folder, and hands them to its callback.
 */
public final class FileDragListener implements View.OnDragListener {
    public final Context context;
    public final View view;
    public final Metadata folder;
    public final DragCallback callback;

    public FileDragListener(Context context, View view, Metadata folder, DragCallback callback) {
        this.context = context;
        this.view = view;
        this.folder = folder;
        this.callback = callback;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return folder != null && folder.isDirectory && event.getLocalState() instanceof Object[];
            case DragEvent.ACTION_DROP:
                Object[] state = (Object[]) event.getLocalState();
                callback.onDrop(event, (ServerInfo) state[0], (ArrayList) state[1]);
                return true;
            default:
                return true;
        }
    }
}
