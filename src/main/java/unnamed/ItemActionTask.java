/*
 * Leaves selection mode in the FileListFragment held in fragment, then asks it to rename item.
 * Both fields must be set to those types before execute runs.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

public class ItemActionTask implements WaitableTask {
    public Object item;
    public Object fragment;
    @Override
    public void execute() {
        FileListFragment FileListFragment = (FileListFragment) fragment;
        FileListFragment.exitSelectionMode();
        FileListFragment.showRenameDialog((Metadata) item);
    }
}
