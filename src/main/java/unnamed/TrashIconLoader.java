/*
 * Reads the whole index through loadEntries, then posts the alpha change to the view so it is
 * applied on the view's thread: 0.4 when the index has no entries, 1 otherwise.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Dims the trash icon while the trash is empty.
 */
public final class TrashIconLoader implements Runnable {
    public final TrashCleaner trashCleaner;
    public final ImageView view;

    public TrashIconLoader(TrashCleaner trashCleaner, ImageView view) {
        this.trashCleaner = trashCleaner;
        this.view = view;
    }

    @Override
    public void run() {
        boolean empty = trashCleaner.loadEntries().isEmpty();
        view.post(() -> view.setAlpha(empty ? 0.4f : 1f));
    }
}
