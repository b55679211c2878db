/*
 * The move task: on one server the provider moves the items itself; between servers they are
 * copied as FileCopyTask does and the originals are deleted afterwards. Listeners hear of it
 * through ListenerNotifier (progress) and ListenerNotifier2 (the end, with value as the error).
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public final class ObservableModel extends FileCopyTask {
    public String value;

    public ObservableModel(Context context, ServerInfo sourceServer, List files, ServerInfo targetServer, Metadata targetFolder) {
        super(context, sourceServer, files, targetServer, targetFolder);
    }

    @Override
    public void run() {
        if (sourceServer.id.equals(targetServer.id)) {
            progress.startTime = Clock.now();
            source = CacheMetaFactory.getFileProvider(context, sourceServer, null);
            finish(source.moveFiles(new ArrayList<>(files), targetFolder));
            return;
        }
        super.run();
    }

    @Override
    public Result transferDone(Result result) {
        return result.success ? source.deleteFiles(files) : result;
    }

    @Override
    public void notifyProgress() {
        ListenerNotifier notifier = new ListenerNotifier(this, this);
        TaskDispatcher.post(notifier);
    }

    @Override
    public void notifyComplete() {
        value = errorMessage;
        TaskDispatcher.post(new ListenerNotifier2(this, 0));
    }
}
