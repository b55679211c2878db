package unnamed;

import android.graphics.Bitmap;

import com.alrinex.apps.fileexplorerfree.R;

/** Shows the slideshow's next image (a blank one when it could not be read). */
public final class SlideshowImageUpdater implements Runnable {
    public final SlideshowFragment fragment;
    public final Bitmap bitmap;

    public SlideshowImageUpdater(SlideshowFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) {
            return;
        }
        if (bitmap != null) {
            fragment.imageView.setImageBitmap(bitmap);
        } else {
            fragment.imageView.setImageResource(R.drawable.ic_blank);
        }
    }
}
