/*
 * Reloads the fragment's current folder, reading currentFolder when the runnable runs rather than
 * when it is built.
 */
package unnamed;

/**
 * Lists the browser's folder again (kind 1).
 */
public final class RefreshRunnable implements Runnable {
    public final FileListFragment fragment;
    public final int kind;

    public RefreshRunnable(FileListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.loadFolder(fragment.currentFolder);
    }
}
