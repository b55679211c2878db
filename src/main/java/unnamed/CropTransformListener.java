/*
 * Reports crop-view transforms to a CropFragment: rotation updates the fragment's rotation label,
 * load failures are logged, and load-complete and scale events are ignored.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;

import com.yalantis.ucrop.view.TransformImageView;

import java.util.Locale;

public final class CropTransformListener implements TransformImageView.TransformImageListener {
    public final CropFragment host;

    public CropTransformListener(CropFragment cropFragment) {
        this.host = cropFragment;
    }

    @Override
    public final void onRotate(float f) {
        TextView cropRotateText = this.host.rotationText;
        if (cropRotateText != null) {
            // One decimal in the default locale: an angle of 12.34 shows as "12.3°", or "12,3°"
            // where a comma is the decimal mark.
            cropRotateText.setText(String.format(Locale.getDefault(), "%.1f°", new Object[]{Float.valueOf(f)}));
        }
    }

    @Override
    public final void onLoadComplete() {
    }

    @Override
    public final void onLoadFailure(Exception exc) {
        Log.e("[App]", exc.getMessage(), exc);
    }

    @Override
    public final void onScale(float f) {
    }
}
