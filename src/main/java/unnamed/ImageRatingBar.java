/*
 * Rating bar built with the ratingBarStyle default attribute; ProgressBarTileHelper supplies its
 * drawables, and its width follows one tile bitmap per star.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.alrinex.apps.fileexplorerfree.R;

public final class ImageRatingBar extends RatingBar {

    public final ProgressBarTileHelper bitmapHelper;

    public ImageRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.ratingBarStyle);
        AppCompatThemeUtils.checkAppCompatTheme(this, getContext());
        ProgressBarTileHelper helper = new ProgressBarTileHelper(this);
        this.bitmapHelper = helper;
        helper.applyStyledDrawables(attrs, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        Bitmap bitmap = (Bitmap) this.bitmapHelper.extra;
        if (bitmap != null) {
            // Desired width is stars times tile width, e.g. 5 stars of a 24-pixel bitmap ask for
            // 120, then fitted to the width spec; height stays as measured.
            setMeasuredDimension(View.resolveSizeAndState(getNumStars() * bitmap.getWidth(), i, 0), getMeasuredHeight());
        }
    }
}
