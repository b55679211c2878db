package unnamed;

/**
 * Gives the focus back to the browser's list (TV).
 */
public final class FocusRunnable implements Runnable {
    public final FileListFragment fragment;

    public FocusRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.restoreFocus();
    }
}
