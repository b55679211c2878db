package unnamed;

import com.alrinex.fileexplorer.filereaders.photo.LivePhotoImageView;

/** A retry posted while a live photo's motion buffers (kind 3): it asks the view to play again. */
public final class CallbackTask implements Runnable {
    public final Object host;
    public final int kind;

    public CallbackTask(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((LivePhotoImageView) host).playMotion();
        }
    }
}
