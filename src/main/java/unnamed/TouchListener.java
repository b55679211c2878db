package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

/** Feeds a live photo's touches to its zoom and press detectors; lifting the finger stops the motion. */
public final class TouchListener implements View.OnTouchListener {
    public final LivePhotoImageView view;

    public TouchListener(LivePhotoImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.scaleDetector.onTouchEvent(event);
        view.gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.stopMotion();
        }
        return true;
    }
}
