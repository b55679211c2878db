/*
 * Shows a bitmap in a crop view where the user can zoom and pan while a wheel supplies extra
 * rotation, then turns the on-screen crop into edits. onCreateView configures the view and
 * onViewCreated wires the buttons, so both must have run before applyChanges or cropBitmap.
 * applyChanges records the angle and crop region as a CropStep in the shared CropState and updates
 * its size. cropBitmap applies the same geometry to a given bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yalantis.ucrop.util.RectUtils;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

import np.NPFog;

public final class CropFragment extends BaseFragment {
    public final Bitmap sourceBitmap;
    public final CropState cropState;

    /**
     * Extra rotation in degrees. It is added to the view's own angle, and it rotates the crop
     * rects, only when it is above zero.
     */
    public int rotationDegrees;

    public UCropView cropView;

    public GestureCropImageView cropImageView;

    public OverlayView overlayView;

    public TextView rotationText;

    public CropFragment(final Bitmap sourceBitmap, final CropState cropState) {
        super();
        this.sourceBitmap = sourceBitmap;
        this.cropState = cropState;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(NPFog.d(2100283850), container, false);
        cropView = view.findViewById(NPFog.d(2099957249));
        overlayView = cropView.getOverlayView();

        cropImageView = cropView.getCropImageView();

        // Gesture rotation is off, so the view's current angle changes only through code; pinch
        // scaling stays on.
        cropImageView.setRotateEnabled(false);
        cropImageView.setScaleEnabled(true);

        // transformListener is a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        cropImageView.setTransformImageListener(transformListener);

        rotationText = view.findViewById(NPFog.d(2099957292));

        final HorizontalProgressWheelView wheelScrollView = view.findViewById(NPFog.d(2099957246));
        wheelScrollView.setScrollingListener(new RotationScrollListener(this));

        cropImageView.setMaxBitmapSize(0);
        // Zoom may reach ten times the view's minimum scale.
        cropImageView.setMaxScaleMultiplier(10.0F);
        // When a gesture leaves the crop bounds uncovered, the image animates back over 500 ms.
        cropImageView.setImageToWrapCropBoundsAnimDuration(500);

        cropImageView.setTargetAspectRatio(0.0F);
        // The bitmap is set last, after every limit above is in place.
        cropImageView.setImage(sourceBitmap);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageButton backButton = view.findViewById(NPFog.d(2099956222));
        backButton.setOnClickListener(new OnBackClickListener(this));

        final ImageButton applyButton = view.findViewById(NPFog.d(2099956219));
        applyButton.setOnClickListener(new OnApplyClickListener(this));
    }

    @Override
    public void applyChanges() {
        // One step collects both the angle and the region, and it is appended only if at least one
        // of them was set.
        final CropStep cropStep = new CropStep();

        final int initialWidth = cropState.width;
        final int initialHeight = cropState.height;

        // Ratio of source pixels to the current state's pixels; for example, a 2000 px wide source
        // with a state width of 1000 gives 2.
        final float scale = sourceBitmap.getWidth() / (float) initialWidth;

        float totalAngle = cropImageView.getCurrentAngle();
        if (this.rotationDegrees > 0) {
            totalAngle += this.rotationDegrees;
        }

        boolean shouldSave = false;

        // A zero total angle records no rotation.
        if (totalAngle != 0.0F) {
            cropStep.angle = totalAngle;
            shouldSave = true;
        }

        RectF cropRect = cropImageView.getCropRect();
        RectF currentImageRect = cropImageView.getCurrentImageRect();

        // Both rects are turned by the same extra angle, so their difference stays in the rotated
        // frame.
        if (this.rotationDegrees > 0) {
            cropRect = RectUtils.rotateRect(cropRect, this.rotationDegrees);
            currentImageRect = RectUtils.rotateRect(currentImageRect, this.rotationDegrees);
        }

        // Dividing view pixels by this gives state pixels. With a view scale of 0.25 and a ratio
        // of 2 it is 0.5, so a crop edge 100 view pixels right of the image edge lands at 200.
        final float resultScale = cropImageView.getCurrentScale() * scale;

        final float cropLeft = (cropRect.left - currentImageRect.left) / resultScale;
        final float cropTop = (cropRect.top - currentImageRect.top) / resultScale;
        final float cropWidth = cropRect.width() / resultScale;
        final float cropHeight = cropRect.height() / resultScale;

        // Floor drops the fractional part, so 199.9 becomes 199.
        final int finalLeft = (int) Math.floor(cropLeft);
        final int finalTop = (int) Math.floor(cropTop);
        final int finalWidth = (int) Math.floor(cropWidth);
        final int finalHeight = (int) Math.floor(cropHeight);

        final boolean shouldCrop;

        // A region is recorded only when it starts inside the image, has a size, and differs in
        // width or height from the current state. A crop of the same size at a different offset is
        // not recorded.
        if (finalLeft >= 0 && finalTop >= 0 && finalWidth > 0 && finalHeight > 0) {
            shouldCrop = (finalWidth != initialWidth || finalHeight != initialHeight);
        } else {
            shouldCrop = false;
        }

        if (shouldCrop) {

            final RectF cropArea = new RectF();

            cropArea.set(finalLeft, finalTop, finalLeft + finalWidth, finalTop + finalHeight);

            cropStep.region = cropArea;

            // The state now describes the cropped size, so a later step's ratio is computed
            // against it.
            cropState.width = finalWidth;
            cropState.height = finalHeight;

            shouldSave = true;

        } else {

            // a quarter turn swaps the recorded dimensions
            if (this.rotationDegrees > 0 && this.rotationDegrees % 90 % 2 != 0) {
                cropState.width = initialHeight;
                cropState.height = initialWidth;
            }
        }

        if (shouldSave) {
            cropState.steps.add(cropStep);
        }
    }

    /**
     * Rotates and then crops the given bitmap with the view's current geometry. The scale comes
     * from this bitmap's width, so a smaller copy of the source also works. When there is any
     * rotation the input bitmap is recycled, and the caller must not use it afterwards.
     */
    public Bitmap cropBitmap(Bitmap bitmap) {
        final float scale = sourceBitmap.getWidth() / (float) bitmap.getWidth();

        float totalAngle = cropImageView.getCurrentAngle();
        if (this.rotationDegrees > 0) {
            totalAngle += this.rotationDegrees;
        }

        if (totalAngle != 0.0F) {
            final Matrix matrix = new Matrix();

            if (totalAngle != 0.0F) {
                matrix.postRotate(totalAngle);
            }

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final Bitmap oldBitmap = bitmap;

            // Rotating with the matrix yields a bitmap whose bounds fit the turned image, so its
            // size may differ from width by height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            oldBitmap.recycle();
        }

        RectF cropRect = cropImageView.getCropRect();
        RectF currentImageRect = cropImageView.getCurrentImageRect();

        if (this.rotationDegrees > 0) {
            cropRect = RectUtils.rotateRect(cropRect, this.rotationDegrees);
            currentImageRect = RectUtils.rotateRect(currentImageRect, this.rotationDegrees);
        }

        final float resultScale = cropImageView.getCurrentScale() * scale;

        final float cropLeft = (cropRect.left - currentImageRect.left) / resultScale;
        final float cropTop = (cropRect.top - currentImageRect.top) / resultScale;
        final float cropWidth = cropRect.width() / resultScale;
        final float cropHeight = cropRect.height() / resultScale;

        final int finalLeft = (int) Math.floor(cropLeft);
        final int finalTop = (int) Math.floor(cropTop);
        final int finalWidth = (int) Math.floor(cropWidth);
        final int finalHeight = (int) Math.floor(cropHeight);

        final boolean shouldCrop;

        // Same rules as applyChanges, but measured against the possibly rotated bitmap's own size.
        // If nothing applies, the bitmap is returned as is.
        if (finalLeft >= 0 && finalTop >= 0 && finalWidth > 0 && finalHeight > 0) {
            shouldCrop = (finalWidth != bitmap.getWidth() || finalHeight != bitmap.getHeight());
        } else {
            shouldCrop = false;
        }

        if (shouldCrop) {
            bitmap = Bitmap.createBitmap(bitmap, finalLeft, finalTop, finalWidth, finalHeight);
        }

        return bitmap;
    }

    public final CropTransformListener transformListener = new CropTransformListener(this);
}
