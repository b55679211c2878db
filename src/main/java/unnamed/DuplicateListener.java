/*
 * Duplicates a file into its own folder, off the main thread, under the name that
 * fragment.getUniqueName returns. On a local server the provider copies the file straight into the
 * folder. On any other server it copies into the temp folder, moves that copy into the folder only
 * when the copy succeeded, and then deletes the temp file either way. The loading indicator is
 * shown first, and the list is refreshed when the work ends.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;

/**
 * "Duplicate": a copy of the file next to it, named "name-N.ext", made in the background.
 */
public final class DuplicateListener implements MenuItem.OnMenuItemClickListener {
    public final FileListFragment fragment;
    public final Metadata metadata;

    public DuplicateListener(FileListFragment fragment, Metadata metadata) {
        this.fragment = fragment;
        this.metadata = metadata;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String name = fragment.getUniqueName(metadata);
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(fragment.requireContext(), fragment.serverInfo, null);
        Metadata folder = fragment.currentFolder;
        boolean local = ProtocolType.ProtocolTypeLocal.equals(fragment.serverInfo.protocolType);
        // Every value taken from the fragment or its context is read here, on the main thread; the
        // background lambda uses only these captured locals.
        String temp = AppPaths.getTempFolder(fragment.requireContext());
        fragment.showLoading(false);
        TaskDispatcher.execute(() -> {
            if (local) {
                provider.copyFile2(metadata, Metadata.fromPath(PathUtils.join(folder.getPath(), name), false), null);
            } else {
                File copy = new File(temp, name);
                if (provider.copyFile2(metadata, Metadata.fromPath(copy.getPath(), false), null).success) {
                    provider.moveFile(Metadata.fromPath(copy.getPath(), false), folder, null);
                }
                copy.delete();
            }
            fragment.refreshContent();
        });
        return true;
    }
}
