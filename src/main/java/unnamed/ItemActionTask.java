/*
 * Resets the FileListFragment held in fragment, then opens item in it. Both fields must be set to
 * those types before execute runs.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

public class ItemActionTask implements WaitableTask {
    public Object item;
    public Object fragment;
    @Override
    public void execute() {
        FileListFragment FileListFragment = (FileListFragment) fragment;
        FileListFragment.reset();
        FileListFragment.openItem((Metadata) item);
    }
}
