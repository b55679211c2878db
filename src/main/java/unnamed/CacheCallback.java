/*
 * Turns a changed local copy into a copy task from the internal storage server to the original's
 * folder on its server, and queues it with TaskManager. The one source file's size is read from
 * disk first.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;

/** An edited local copy has changed: it is uploaded over the original on its server. */
public final class CacheCallback {
    public final FileOpener opener;

    public CacheCallback(FileOpener opener) {
        this.opener = opener;
    }

    public void onChanged(String localPath, ServerInfo server, Metadata original) {
        // The copy source is the server entry saved under the id Local~InternalStorage.
        ServerInfo local = new ServerDetailsDialog(opener.activity).load("Local~InternalStorage");
        ArrayList<Metadata> files = new ArrayList<>();
        files.add(Metadata.fromPath(localPath, false));
        files.get(0).size = new File(localPath).length();
        // When the original has no parent set, its folder is taken from its path with
        // PathUtils.getParent.
        Metadata folder = original.parent != null ? original.parent
                : Metadata.fromPath(PathUtils.getParent(original.getPath()), true);
        TaskManager.getInstance().addTask(new FileCopyTask(opener.activity, local, files, server, folder));
    }
}
