/*
 * Where the sync settings screen reports a saved sync: the Synced folder of the browser loads
 * again.
 */
package unnamed;

public final class NewSyncHost {
    public final FileListFragment fragment;

    public NewSyncHost(FileListFragment fragment) {
        this.fragment = fragment;
    }

    public void onSyncSaved() {
        fragment.refreshContent();
    }
}
