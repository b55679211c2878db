package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a finished thumbnail, if the image view still shows the entry it was made for.
 */
public final class ThumbnailApplyTask implements Runnable {
    public final ThumbnailLoadTask task;
    public final Bitmap bitmap;
    public final ImageView imageView;

    public ThumbnailApplyTask(ThumbnailLoadTask task, Bitmap bitmap, ImageView imageView) {
        this.task = task;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (bitmap != null && imageView.getTag() == task.metadata) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
