package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

/** A long press on a live photo plays its motion; TouchListener stops it on release. */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LivePhotoImageView view;

    public GestureListener(LivePhotoImageView view) {
        this.view = view;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.playMotion();
    }
}
