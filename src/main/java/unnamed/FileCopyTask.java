/*
 * Copies files and folders from one server into a folder of another (or the same) server on a
 * background thread. A local source is written by the target provider, a local target is filled
 * by the source provider, and between two remote servers each file passes through the temporary
 * folder. Progress and the end go to the listeners on the main thread; the end also goes to the
 * callback.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own Runnable and its own ProgressListener. start sets Transferring and runs the task
 * through TaskDispatcher.execute. run copies each top-level item in order and stops at the first
 * failure. finish then turns the final Result into a state, notifies the listeners and posts the
 * callback.
 */
public class FileCopyTask implements NotifyTarget, ProgressListener, Runnable {
    public final Context context;
    public final ServerInfo sourceServer;
    public final List<Metadata> files;
    public final ServerInfo targetServer;
    public final Metadata targetFolder;
    /**
     * fileCount and remainingFiles count only the top-level entries of files; files inside copied
     * folders don't change them.
     */
    public final SyncProgress progress = new SyncProgress();
    public final ArrayList<ChangeListener> listeners = new ArrayList<>();
    /**
     * volatile so that a cancel made on another thread is seen by the checks in run and copy.
     */
    public volatile TransferState state = TransferState.Waiting;
    public String errorMessage;
    public BitmapDecoder callback;
    public RemoteFileProvider source;
    public RemoteFileProvider target;
    /**
     * The value of bytesSoFar when the current file began, so that onProgress can add the file's
     * own progress to the earlier total.
     */
    private long doneBefore;

    public FileCopyTask(Context context, ServerInfo sourceServer, List files, ServerInfo targetServer, Metadata targetFolder) {
        this.context = context;
        this.sourceServer = sourceServer;
        this.files = files;
        this.targetServer = targetServer;
        this.targetFolder = targetFolder;
        progress.fileCount = files.size();
        progress.remainingFiles = files.size();
    }

    public void setCallback(BitmapDecoder callback) {
        this.callback = callback;
    }

    public void setListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public TransferState getState() {
        return state;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public SyncProgress getProgress() {
        return progress;
    }

    @Override
    public ServerInfo getSourceServer() {
        return sourceServer;
    }

    @Override
    public ServerInfo getTargetServer() {
        return targetServer;
    }

    @Override
    public void start() {
        state = TransferState.Transferring;
        TaskDispatcher.execute(this);
    }

    @Override
    public void cancel() {
        state = TransferState.Cancelled;
        if (source != null) {
            // The state check in run and copy acts only between items, so the cancelled flag is
            // also set on both providers.
            source.cancelled = true;
        }
        if (target != null) {
            target.cancelled = true;
        }
    }

    @Override
    public void run() {
        progress.startTime = Clock.now();
        source = CacheMetaFactory.getFileProvider(context, sourceServer, null);
        target = CacheMetaFactory.getFileProvider(context, targetServer, null);
        // With no files, this default Result reaches finish unchanged.
        Result result = new Result();
        for (Metadata item : files) {
            result = copy(item, targetFolder);
            if (!result.success) {
                break;
            }
            progress.remainingFiles--;
        }
        // A cancel that lands after the last item still ends as a failure, and finish then leaves
        // the Cancelled state in place.
        if (state == TransferState.Cancelled) {
            result = new Result(false);
        }
        finish(transferDone(result));
    }

    /** Called once the copies are done; the move task deletes the originals here. */
    public Result transferDone(Result result) {
        return result;
    }

    public final void finish(Result result) {
        if (result.success) {
            state = TransferState.Finished;
        } else if (state != TransferState.Cancelled) {
            state = TransferState.Failed;
            errorMessage = result.error != null ? result.error.getMessage() : null;
        }
        notifyComplete();
        if (callback != null) {
            TaskDispatcher.post(() -> callback.onTransferResult(
                    result.success ? LoadStatus.Successed : LoadStatus.Failed, result.error));
        }
    }

    public void notifyProgress() {
        TaskDispatcher.post(() -> {
            // Iterating over a snapshot lets a listener add or remove listeners during its
            // callback without a ConcurrentModificationException.
            for (ChangeListener listener : new ArrayList<>(listeners)) {
                listener.onProgress(this);
            }
        });
    }

    public void notifyComplete() {
        TaskDispatcher.post(() -> {
            for (ChangeListener listener : new ArrayList<>(listeners)) {
                listener.onComplete(this, errorMessage);
            }
        });
    }

    /** Copies a file, or a folder with everything in it, into the folder dest. */
    public final Result copy(Metadata item, Metadata dest) {
        if (state == TransferState.Cancelled) {
            return new Result(false);
        }
        if (!item.isDirectory) {
            return copyFile(item, dest);
        }
        // The folder is created on the target first. Its returned Metadata (created.value) becomes
        // the destination for the children, so the nesting is kept.
        Result created = target.createFolder2(dest, item.getName());
        if (!created.success) {
            return created;
        }
        Result listed = source.getDetails(item);
        if (!listed.success) {
            return listed;
        }
        // Stops at the first child that fails and returns that child's Result; the remaining
        // children are not copied.
        for (Metadata child : (List<Metadata>) listed.value) {
            Result result = copy(child, (Metadata) created.value);
            if (!result.success) {
                return result;
            }
        }
        return new Result();
    }

    private Result copyFile(Metadata item, Metadata dest) {
        progress.currentFile = item;
        progress.totalBytes = item.size;
        progress.transferredBytes = 0;
        doneBefore = progress.bytesSoFar;
        notifyProgress();
        // There are three routes. A local source file is given to the target provider's moveFile.
        // A local target receives the file straight from the source provider. Otherwise the file
        // is staged in the temp folder and then moved to the target.
        boolean localSource = sourceServer.protocolType == ProtocolType.ProtocolTypeLocal;
        if (localSource) {
            return target.moveFile(item, dest, this);
        }
        boolean localTarget = targetServer.protocolType == ProtocolType.ProtocolTypeLocal;
        String folder = localTarget ? dest.getPath() : AppPaths.getTempFolder(context);
        Metadata local = Metadata.fromPath(PathUtils.join(folder, item.getName()), false);
        // The provider writes the file; its folder (a cache folder, say) may not exist yet.
        CharClass.prepareFile(local.getPath());
        Result result = source.copyFile2(item, local, this);
        // For a local target the copy is already in place, and a failed download never reaches the
        // upload step.
        if (localTarget || !result.success) {
            return result;
        }
        try {
            return target.moveFile(local, dest, this);
        } finally {
            // The staged temp copy is deleted whether the move succeeded, failed or threw.
            new File(local.getPath()).delete();
        }
    }

    @Override
    public void onProgress(long done, long total) {
        progress.transferredBytes = done;
        // A total of zero or less keeps the size taken from the metadata. Example: with 300 bytes
        // done before this file and 50 of this file done, bytesSoFar becomes 350.
        if (total > 0) {
            progress.totalBytes = total;
        }
        progress.bytesSoFar = doneBefore + done;
        notifyProgress();
    }
}
