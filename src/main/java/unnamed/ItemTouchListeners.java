package unnamed;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Long press and touch of a file row: a long press selects the row; moving the finger after it
 * drags the selected entries (with their server) to another folder.
 */
public final class ItemTouchListeners {
    public final View.OnLongClickListener longClickListener;
    public final View.OnTouchListener touchListener;
    private boolean pressed;

    public ItemTouchListeners(View itemView, FileLongClickCallback callback) {
        longClickListener = view -> {
            pressed = true;
            callback.onLongClick(view);
            return true;
        };
        touchListener = (view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pressed) {
                pressed = false;
                FolderAdapter adapter = callback.holder.adapter;
                ArrayList selected = new ArrayList<>(adapter.selected);
                view.startDragAndDrop(ClipData.newPlainText("files", String.valueOf(selected.size())),
                        new View.DragShadowBuilder(view), new Object[]{adapter.serverInfo, selected}, 0);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                pressed = false;
            }
            return false;
        };
    }
}
