/*
 * Action task that builds a photo editor's thumbnail, falling back to a scaled bitmap when either
 * side exceeds the device's maximum texture size. finish then clears the loading state and
 * notifies the fragment. The two constructors fill the same two fields with different kinds of
 * objects.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public final class ThumbnailTask implements ActionTask {
    // Holds either a context and a fragment, or two parallel lists
    public final Object contextOrDimensions;
    public final Object fragmentOrPaths;

    /**
     * This form sets up two parallel lists for addEntry. createThumbnail and finish cast the
     * fields to Context and PhotoEditorFragment, so they need the two-argument constructor; on
     * this form they throw ClassCastException.
     */
    public ThumbnailTask() {
        contextOrDimensions = new ArrayList();
        fragmentOrPaths = new ArrayList();
    }

    public ThumbnailTask(PhotoEditorFragment f, Context c) {
        contextOrDimensions = c;
        fragmentOrPaths = f;
    }

    public void addEntry(String path, int[] dims) {
        ((ArrayList) contextOrDimensions).add(dims);
        ((ArrayList) fragmentOrPaths).add(path);
    }

    @Override
    public void createThumbnail() {
        Context ctx = (Context) contextOrDimensions;
        final PhotoEditorFragment f = (PhotoEditorFragment) fragmentOrPaths;
        ThumbnailBuilder t = new ThumbnailBuilder(ctx, f.source, f.options);
        Bitmap bmp = t.create();
        // The recorded size is the first bitmap's size, taken before any scaling.
        f.sizeInfo.width = bmp.getWidth();
        f.sizeInfo.height = bmp.getHeight();
        int maxSize = DeviceUtils.getMaxTextureSize(ctx);
        // The oversized bitmap is recycled before its scaled replacement is built.
        if (bmp.getWidth() > maxSize || bmp.getHeight() > maxSize) {
            bmp.recycle();
            bmp = t.createScaled();
        }
        f.thumbnail = bmp;
    }

    @Override
    public void finish() {
        final PhotoEditorFragment f = (PhotoEditorFragment) fragmentOrPaths;
        f.setLoading(false);
        PhotoEditorFragment.onLoadFinished(f);
    }
}
