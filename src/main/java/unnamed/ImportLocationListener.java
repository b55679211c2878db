/*
 * The folder picked for files shared to the app: each one is copied out of its content uri into
 * the cache (off the main thread) and then, through the transfer queue, into the picked folder.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

public final class ImportLocationListener implements MetadataCallback2 {
    public final FileImporter importer;

    public ImportLocationListener(FileImporter importer) {
        this.importer = importer;
    }

    @Override
    public void onMetadataLoaded(Metadata folder, ServerInfo server) {
        Context context = importer.context;
        ServerInfo local = new ServerDetailsDialog(context).load("Local~InternalStorage");
        TaskManager taskManager = TaskManager.getInstance();
        taskManager.activeDialog = new TransferDialog(importer.activity);
        taskManager.activeDialog.showDialog();
        TaskDispatcher.execute(() -> {
            ArrayList<Metadata> files = new ArrayList<>();
            for (Metadata shared : (ArrayList<Metadata>) importer.pendingUris) {
                String path = shared.getPath().startsWith("content:")
                        ? FileImporter.copyToCache(importer, context, shared) : shared.getPath();
                if (path != null) {
                    Metadata file = Metadata.fromPath(path, false);
                    file.size = new java.io.File(path).length();
                    files.add(file);
                }
            }
            TaskDispatcher.post(() -> taskManager.addTask(new FileCopyTask(context, local, files, server, folder)));
        });
    }
}
