package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Sets a playlist row's loaded thumbnail, unless the dialog closed or the row shows another entry now. */
public final class ThumbnailSetter implements Runnable {
    public final ThumbnailRequest request;
    public final ImageView imageView;
    public final ServerSession entry;
    public final Bitmap bitmap;

    public ThumbnailSetter(ThumbnailRequest request, ImageView imageView, ServerSession entry, Bitmap bitmap) {
        this.request = request;
        this.imageView = imageView;
        this.entry = entry;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!request.cancelled && imageView.getTag() == entry) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
