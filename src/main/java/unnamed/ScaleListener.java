package unnamed;

import android.view.ScaleGestureDetector;

import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

/** Pinch zoom of a live photo, between 1x and 5x, around the fingers' focus. */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final LivePhotoImageView view;

    public ScaleListener(LivePhotoImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.scale = Math.max(1.0f, Math.min(view.scale * detector.getScaleFactor(), 5.0f));
        view.setPivot(detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
