/*
 * Runs one sync job between a local folder and a folder on another server, either two-way or
 * one-way in either direction. The constructor builds a storage provider for each side, and
 * start() submits work to a cached thread pool; runSync() does the actual job. Every direction
 * walks both trees breadth-first through the shared pending queue of SyncPair items, matching
 * children by name and comparing last-modified times. Two-way mode also keeps SQLite-backed
 * indexes of each side as of the last sync, so it can tell new files from deleted ones. State,
 * status and progress are shared fields: cancel() changes them, and their values are published
 * through posted runnables and StatusNotifier.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import np.NPFog;

/**
 * Implements NotifyTarget, so outside code can start, cancel, observe and query the job through
 * that interface. All the sync work itself runs inside runSync.
 */
public final class FileSyncTask implements NotifyTarget {
    /**
     * Created as a cached pool in the constructor. cancel() calls shutdown(), which lets a task
     * that is already running carry on but refuses later submissions, so start() is only
     * meaningful before cancel().
     */
    public final ExecutorService executor;
    /**
     * Holds the ChangeListener objects appended by addListener; this class never removes them.
     */
    public final ArrayList listeners = new ArrayList(0);
    /**
     * Breadth-first work queue of SyncPair items, each holding a local folder and its remote
     * partner, and shared by all three directions. Two-way mode drains it completely in its first
     * pass and then seeds it again with the root pair for the second pass.
     */
    public final LinkedList pending = new LinkedList();
    /**
     * Remote folders that the first two-way pass finds still indexed but missing locally. After
     * both passes finish, each one is passed to deleteRemote.
     */
    public final ArrayList pendingLocalDeletes = new ArrayList(0);
    /**
     * Local folders that the second two-way pass finds indexed on both sides but missing remotely.
     * Each one is passed to deleteLocal, and only if every remote deletion has succeeded.
     */
    public final ArrayList pendingRemoteDeletes = new ArrayList(0);
    /**
     * Job description supplying both servers and folders, the direction, the id used in the
     * database name, and the deleted-files flag. Its status field is rewritten at each stage, and
     * it is the object handed to StatusNotifier.
     */
    public final PreviewInfo params;
    public final Metadata remoteRoot;
    public final ServerInfo remoteServer;
    public final Metadata localRoot;
    public final ServerInfo localServer;
    /**
     * A single mutable object. Before each folder visit or file transfer the worker thread resets
     * its start time, current item and byte counts, then posts a runnable so the new figures are
     * shown.
     */
    public final SyncProgress progress;
    /**
     * Both providers are fixed for the whole job. listChildren picks which root to stop at by
     * comparing its provider argument with localStorage by reference, so callers must pass these
     * exact instances.
     */
    public final RemoteFileProvider localStorage;
    public final RemoteFileProvider remoteStorage;
    public final Context context;
    /**
     * This class sets it only when the job ends as a failure, never when the job is cancelled, so
     * it stays null on success and on cancellation.
     */
    public String errorMessage;
    /**
     * Both indexes are created in runSync from one per-job SQLite helper and are null before that.
     * deleteLocal and deleteRemote use them, so they can only run after runSync has opened the
     * database.
     */
    public LocalIndex localIndex;
    public RemoteIndex remoteIndex;
    /**
     * Starts as Waiting, and runSync moves it to Transferring. Every walk loop checks for
     * Transferring before each item, so cancel() switching it to Cancelled stops the walk at the
     * next check instead of interrupting a transfer.
     */
    public TransferState state;

    /**
     * The job is marked Waiting in both state and params.status. The local root is shown as the
     * current item until the first folder visit replaces it.
     */
    public FileSyncTask(Context context, PreviewInfo params) {
        this.state = TransferState.Waiting;
        this.progress = new SyncProgress();
        this.context = context;
        this.params = params;
        params.status = SyncStatus.Waiting;
        this.localServer = params.localServer;
        this.localRoot = params.localFolder;
        this.localStorage = CacheMetaFactory.getFileProvider(context, localServer, null);
        this.remoteServer = params.remoteServer;
        this.remoteRoot = params.remoteFolder;
        this.remoteStorage = CacheMetaFactory.getFileProvider(context, remoteServer, null);
        progress.currentFile = localRoot;
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Scans the list in order and returns the first element whose name equals findTo's name. The
     * comparison is case-sensitive String.equals. Returns null for an empty list or when nothing
     * matches. This is how children of the same folder are paired across the two sides, so if one
     * side has two entries with the same name, the first one listed wins.
     */
    public static Metadata findByName(Metadata findTo, List<Metadata> by) {

        for (Metadata meta : by) {
            if (meta.getName().equals(findTo.getName())) {
                return meta;
            }
        }

        return null;
    }

    /**
     * Accepts only a single path segment: the name must be non-null and non-empty, must not be "."
     * or "..", and must contain neither '/' nor the platform separator. For example, "photos"
     * passes, while "a/b" and ".." fail. Callers append a remote name to a local folder path, so
     * this check keeps the resulting path a direct child of that folder.
     */
    private static boolean isPlainName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * True for the nine cloud protocol types listed. Whenever either end is one of them, callers
     * sleep 300 ms before each folder visit and before each upload or download.
     */
    public static boolean isCloudService(ServerInfo serverInfo) {
        ProtocolType t = serverInfo.protocolType;
        return t == ProtocolType.ProtocolTypeAliyun || t == ProtocolType.ProtocolTypeMega || t == ProtocolType.ProtocolTypePan115 ||
                t == ProtocolType.ProtocolTypePcloud || t == ProtocolType.ProtocolTypeBaidu || t == ProtocolType.ProtocolTypeDropbox ||
                t == ProtocolType.ProtocolTypeGoogleDrive || t == ProtocolType.ProtocolTypeOneDrive || t == ProtocolType.ProtocolTypeBox;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    public final TransferState getState() {
        return state;
    }

    @Override
    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The state changes first, so the worker's loops see Cancelled at their next item check. The
     * cancelled flag is then set on whichever providers exist, and the executor is shut down
     * without interrupting the running task.
     */
    @Override
    public final void cancel() {
        this.state = TransferState.Cancelled;
        params.status = SyncStatus.Cancelled;
        new StatusNotifier(context).notifyStatus(params.status, params);
        if (localStorage != null) {
            localStorage.cancelled = true;
        }
        if (remoteStorage != null) {
            remoteStorage.cancelled = true;
        }
        executor.shutdown();
    }

    /**
     * Returns immediately. The submitted ListenerNotifier2, built with this task and the value 1,
     * runs on a pool thread.
     */
    @Override
    public final void start() {
        ListenerNotifier2 notifier = new ListenerNotifier2(this, 1);
        executor.submit(notifier);
    }

    /**
     * Returns the live object that the worker thread keeps mutating, not a snapshot of it.
     */
    @Override
    public final SyncProgress getProgress() {
        return progress;
    }

    /**
     * Appends without checking for duplicates, so a listener added twice is held twice.
     */
    @Override
    public final void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public final ServerInfo getTargetServer() {
        return remoteServer;
    }

    @Override
    public final ServerInfo getSourceServer() {
        return localServer;
    }

    /**
     * Lists one folder through the given provider and drops names that the sync itself creates:
     * anything ending in .syncing (uploads in progress), the probe file written by runSync's
     * upload check, and the .sync marker. Because these names are filtered here, no walk ever
     * transfers or deletes them. The result is a failure carrying an error for a shortcut cycle, a
     * bare failure if the job is already cancelled, the provider's own failure, or a success whose
     * data is a new filtered list.
     */
    public final Result listChildren(RemoteFileProvider provider, Metadata root) {

        boolean loopDrive = false;

        Metadata metadata;
        if (provider == this.localStorage) {
            metadata = this.localRoot;
        } else {
            metadata = this.remoteRoot;
        }

        // A Google Drive folder shortcut pointing to one of its own ancestors would recurse forever
        if (root != metadata) {
            // Only a folder shortcut below the root is checked. Its file id is compared with each
            // ancestor's id, walking parent links up to and including the sync root. For example,
            // a shortcut inside root/A/B whose id equals A's id sets loopDrive.
            if (root.protocolType == ProtocolType.ProtocolTypeGoogleDrive && root.isLink() && root.isDirectory) {
                String GDId = root.fileId;
                Metadata p = root.parent;

                while (p != null) {
                    if (GDId.equals(p.fileId)) {
                        loopDrive = true;
                        break;
                    }

                    if (p == metadata) {
                        break;
                    }

                    p = p.parent;
                }
            }
        }

        if (loopDrive) {
            SimpleError error = new SimpleError("The folder shortcut creates a recursive sync cycle.");
            return new Result(error);
        } else {
            // If the job is already cancelled this stays a failure with no error, so finish()
            // records Cancelled and stores no message.
            Result result = new Result(false);
            if (!state.equals(TransferState.Cancelled)) {
                result = provider.getDetails(root);
                // The filtered entries go into a new list, and that list replaces the provider's
                // result as the returned data.
                ArrayList files = new ArrayList(0);
                if (result.success) {
                    Iterator iterator = ((List) result.value).iterator();

                    while (iterator.hasNext()) {
                        Metadata item = (Metadata) iterator.next();
                        if (!item.getName().endsWith(".syncing") && !item.getName().equals("test_1f36ebe4-a6a8-11e8-98d0-529269fb1459.txt") && !item.getName().equals(".sync")) {
                            files.add(item);
                        }
                    }

                    result = new Result(true, files);
                }
            }

            return result;
        }
    }

    /**
     * Deletes a local folder tree depth-first. Subfolders recurse first, then files are deleted
     * one at a time, each file's rows are removed from both indexes, and finally the folder itself
     * is deleted and its rows removed. Asking to delete the sync root returns a failure. If
     * listing the folder fails, the initial success Result is returned and nothing is deleted.
     */
    public final Result deleteLocal(Metadata metadata) {
        Result result = new Result(true);
        // Compared by path string, so the root is refused even when a different Metadata object
        // describes it.
        if (metadata.getPath().equals(this.localRoot.getPath())) {
            result = new Result(false);
        } else {
            RemoteFileProvider provider = this.localStorage;

            Result listResult = listChildren(this.localStorage, metadata);
            if (listResult.success) {
                Iterator iterator = ((List) listResult.value).iterator();

                // The outer loop's body always returns on its first pass. The inner loop ends
                // either when the children run out or when a file delete fails, and in both cases
                // the folder delete below still runs.
                while (true) {
                    while (iterator.hasNext()) {
                        Metadata item = (Metadata) iterator.next();
                        if (item.isDirectory) {
                            this.deleteLocal(item);
                        } else {
                            item.getName();
                            ArrayList toDelete = new ArrayList(0);
                            toDelete.add(item);
                            result = provider.deleteFiles(toDelete);
                            if (!result.success) {
                                break;
                            }

                            // Rows for this file are dropped from both indexes. Otherwise the next
                            // two-way run would see a file that was synced before and is now
                            // missing, and would treat it as deleted on that side.
                            Metadata targetDir = this.remoteIndex.findByLocal(item);
                            if (targetDir != null) {
                                this.remoteIndex.remove(targetDir);
                            }

                            targetDir = this.localIndex.findByLocal(item);
                            if (targetDir != null) {
                                this.localIndex.remove(targetDir);
                            }
                        }
                    }

                    metadata.getName();
                    ArrayList items = new ArrayList(0);
                    items.add(metadata);
                    result = provider.deleteFiles(items);
                    if (result.success) {
                        Metadata targetDir = this.remoteIndex.findByLocal(metadata);
                        if (targetDir != null) {
                            this.remoteIndex.remove(targetDir);
                        }

                        targetDir = this.localIndex.findByLocal(metadata);
                        if (targetDir != null) {
                            this.localIndex.remove(targetDir);
                        }
                    }

                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Mirrors deleteLocal for the remote side. It recurses through deleteRemote, deletes through
     * the remote provider, and looks up index rows by remote item instead of by local item. The
     * sync root is refused in the same way.
     */
    public final Result deleteRemote(Metadata metadata) {
        Result result = new Result(true);
        if (metadata.getPath().equals(this.remoteRoot.getPath())) {
            result = new Result(false);
        } else {
            RemoteFileProvider provider = this.remoteStorage;

            Result listResult = listChildren(this.remoteStorage, metadata);
            if (listResult.success) {
                Iterator iterator = ((List) listResult.value).iterator();

                while (true) {
                    while (iterator.hasNext()) {
                        Metadata item = (Metadata) iterator.next();
                        if (item.isDirectory) {
                            this.deleteRemote(item);
                        } else {
                            item.getName();
                            ArrayList toDelete = new ArrayList(0);
                            toDelete.add(item);
                            result = provider.deleteFiles(toDelete);
                            if (!result.success) {
                                break;
                            }

                            Metadata remoteRecord = this.remoteIndex.findByRemote(item);
                            if (remoteRecord != null) {
                                this.remoteIndex.remove(remoteRecord);
                            }

                            Metadata targetDir = this.localIndex.findByRemote(item);
                            // The local index may store the remote item as it was at the last
                            // sync, so when the freshly listed item finds no row, the lookup is
                            // retried with the remote index's own record.
                            if (targetDir == null && remoteRecord != null) {
                                targetDir = this.localIndex.findByRemote(remoteRecord);
                            }

                            if (targetDir != null) {
                                this.localIndex.remove(targetDir);
                            }
                        }
                    }

                    metadata.getName();
                    ArrayList items = new ArrayList(0);
                    items.add(metadata);
                    result = provider.deleteFiles(items);
                    if (result.success) {
                        Metadata remoteRecord = this.remoteIndex.findByRemote(metadata);
                        if (remoteRecord != null) {
                            this.remoteIndex.remove(remoteRecord);
                        }

                        Metadata targetMeta = this.localIndex.findByRemote(metadata);
                        if (targetMeta == null && remoteRecord != null) {
                            targetMeta = this.localIndex.findByRemote(remoteRecord);
                        }

                        if (targetMeta != null) {
                            this.localIndex.remove(targetMeta);
                        }
                    }

                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Downloads one remote file into a local folder in two steps. The remote provider first copies
     * it to the app's temp directory under the same name. The temp file is then copied to dstDir's
     * path plus the name (one separator between them), after any existing file there is deleted.
     * A name that is not
     * a single plain segment is rejected with code 10002 before any transfer starts.
     */
    public final Result downloadFile(Metadata src, Metadata dstDir) {
        src.getName();
        src.getPath();
        if (!isPlainName(src.getName())) {
            CodedException error = new CodedException("Invalid file name: " + src.getName(), 10002);
            return new Result(error);
        }
        if (isCloudService(this.localServer) || isCloudService(this.remoteServer)) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException ignored) {
            }
        }

        // Progress is switched to this file, with its full size and zero bytes done, before the
        // runnable is posted, so the posted update reads the new file's figures.
        progress.startTime = Clock.now();
        progress.currentFile = src;
        progress.totalBytes = src.size;
        progress.transferredBytes = 0L;
        TaskDispatcher.post(new CallbackHolder(this));
        ConflictCallback downloadCallback = new ConflictCallback(this);

        // The temp file takes the source's name, which the plain-name check above has already
        // limited to a single segment inside the temp directory.
        String tmpDstPath = AppPaths.getTempFolder(context) + File.separator + src.getName();

        Metadata tmpMeta = Metadata.fromPath(tmpDstPath, false);
        Result downloadResult = remoteStorage.copyFile2(src, tmpMeta, downloadCallback);

        if (downloadResult.success) {
            File tmpFile = new File(tmpDstPath);
            String dstFilePath = PathUtils.join(dstDir.getPath(), src.getName());
            File dstFile = new File(dstFilePath);
            // The existing destination is removed first, and the result of that delete is not
            // checked. The copy below decides whether this call succeeds, and an IOException
            // becomes a failure with code 10002.
            if (dstFile.exists()) {
                FileUtils2.deleteFile(dstFile);
            }

            try {
                FileUtils2.copyFile(tmpFile, dstFile);
            } catch (IOException e) {
                CodedException error = new CodedException(e.getMessage(), 10002);
                downloadResult = new Result(error);
            }
        }

        return downloadResult;
    }

    /**
     * Uploads a local file into the remote folder dstDir by passing remoteStorage.moveFile a
     * Metadata built from the local path. Except on Pan115, that Metadata carries the real name
     * plus .syncing; after a successful move, the returned remote item and the real name are
     * passed to rename. When isRename is set and dest is given, the old remote file is deleted
     * only after the upload has succeeded. The result is the rename result, or the move result
     * when the move fails or the server is Pan115.
     */
    public final Result resolveConflict(Metadata src, Metadata dest, Metadata dstDir, boolean isRename) {
        Result renameResult;
        src.getPath();
        if (isCloudService(this.localServer) || isCloudService(this.remoteServer)) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException ignored) {
            }
        }

        // Upload under a temporary ".syncing" name, then rename once the transfer is complete
        Metadata tmpMeta = Metadata.fromPath(src.getPath(), false);
        if (this.remoteServer.protocolType == ProtocolType.ProtocolTypePan115) {
            tmpMeta.setName(src.getName());
        } else {
            tmpMeta.setName(src.getName() + ".syncing");
        }

        progress.startTime = Clock.now();
        progress.currentFile = src;
        progress.totalBytes = src.size;
        progress.transferredBytes = 0L;
        TaskDispatcher.post(new CallbackHolder(this));
        ConflictCallback renameCallback = new ConflictCallback(this);
        renameResult = this.remoteStorage.moveFile(tmpMeta, dstDir, renameCallback);
        if (renameResult.success) {

            ProtocolType proto = remoteServer.protocolType;
            // On Pan115 the upload already used the final name, so the method returns here. It
            // does not call rename and does not delete dest, even when isRename is set.
            if (proto == ProtocolType.ProtocolTypePan115) {
                return renameResult;
            }

            // Deleting dest only after the upload has succeeded means a failed upload leaves the
            // previous remote copy in place.
            if (isRename && dest != null) {
                ArrayList files = new ArrayList(0);
                files.add(dest);
                this.remoteStorage.deleteFiles(files);
            }

            renameResult = this.remoteStorage.rename((Metadata) renameResult.value, src.getName());
            TaskDispatcher.post(new CallbackHolder(this));
        }

        return renameResult;
    }

    /**
     * Turns a Result into the job's final state. Success gives Finished and Success. A failure
     * while already Cancelled stays Cancelled and keeps no message. Any other failure gives Failed
     * and Failure, and copies the error's message when there is one. The status is then sent
     * through StatusNotifier and NotifyFinishRunnable is posted. Every exit from runSync after the
     * marker-file check ends with exactly one call to this method.
     */
    public final void finish(Result result) {
        if (result.success) {
            state = TransferState.Finished;
            params.status = SyncStatus.Success;
        } else {
            if (state.equals(TransferState.Cancelled)) {
                params.status = SyncStatus.Cancelled;
            } else {
                state = TransferState.Failed;
                params.status = SyncStatus.Failure;

                Throwable error = result.error;
                if (error != null) {
                    errorMessage = error.getMessage();
                }
            }
        }

        new StatusNotifier(context).notifyStatus(params.status, params);
        TaskDispatcher.post(new NotifyFinishRunnable(this));
    }

    /**
     * Performs the whole job on the calling thread. It checks that the local root exists, ensures
     * the .sync marker is there, optionally checks that the remote folder accepts uploads, opens
     * the per-job index database, runs the walk for the configured direction, and finishes. Any
     * failed listing, folder creation or transfer ends the job with that Result. Reaching the end
     * while still Transferring counts as success.
     */
    public final void runSync() {
        state = TransferState.Transferring;
        params.status = SyncStatus.Running;
        Result result;

        // A missing local root ends the job with code 20003 and a message formatted from a string
        // resource and the root's name. The steps below it repeat finish()'s logic inline.
        File localRootFile = new File(params.localFolder.getPath());
        if (!localRootFile.exists()) {
            String errorTips = String.format(context.getString(NPFog.d(2100677139)), localRoot.getName());
            CodedException error = new CodedException(errorTips, 20003);

            if (state.equals(TransferState.Cancelled)) {
                params.status = SyncStatus.Cancelled;
            } else {
                state = TransferState.Failed;
                params.status = SyncStatus.Failure;
                errorMessage = error.getMessage();
            }

            new StatusNotifier(context).notifyStatus(params.status, params);
            TaskDispatcher.post(new NotifyFinishRunnable(this));
            return;
        }

        // The marker is created in the local root if it is absent. Because listChildren hides it,
        // it is never transferred or deleted. If it cannot be created, the job fails with code
        // 10002.
        File symbolFile = new File(localRootFile, ".sync");
        if (!symbolFile.exists()) {
            try {
                symbolFile.createNewFile();
            } catch (IOException e) {
                CodedException error = new CodedException("Cannot create the symbol file", 10002);
                if (state.equals(TransferState.Cancelled)) {
                    params.status = SyncStatus.Cancelled;
                } else {
                    state = TransferState.Failed;
                    params.status = SyncStatus.Failure;
                    errorMessage = error.getMessage();
                }

                new StatusNotifier(context).notifyStatus(params.status, params);
                TaskDispatcher.post(new NotifyFinishRunnable(this));
                return;
            }
        }

        // Listeners are told the job is Running only after both local checks have passed.
        new StatusNotifier(context).notifyStatus(params.status, this.params);
        // Check that the remote folder accepts uploads before syncing towards it
        if ((this.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeSamba) || this.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeNfs) ||
                this.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeFTP) || this.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeSFTP) ||
                this.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeWebdav) ||
                this.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeOwnCloud))
                && (this.params.direction.equals(SyncDirection.TwoWays) || this.params.direction.equals(SyncDirection.FromLocalToRemote))) {
            Writer writer;
            // The probe runs only for the six listed share and file-server protocols, and only
            // when data can flow toward the remote side. It writes a small text file into the temp
            // directory, moves it into the remote root, lists the remote folder to find it, and
            // deletes it again. If the file is not found, the job fails with code 10007. Any
            // failure here ends the job before the index database is opened.
            result = listChildren(this.remoteStorage, this.params.remoteFolder);
            if (result.success) {
                File tempFile = new File(AppPaths.getTempFolder(context) + File.separator + "test_1f36ebe4-a6a8-11e8-98d0-529269fb1459.txt");
                Metadata tmpMeta = Metadata.fromPath(tempFile.getPath(), false);
                try {
                    writer = new FileWriter(tempFile);
                    writer.write("Testing file sync ability...");
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    CodedException error = new CodedException(e.getMessage(), 10002);
                    result = new Result(error);
                }

                if (result.success) {
                    result = this.remoteStorage.moveFile(tmpMeta, this.remoteRoot, null);
                    if (result.success) {
                        Iterator testingResult = ((List) this.remoteStorage.getDetails(this.params.remoteFolder).value).iterator();

                        Metadata testingFile = null;
                        while (testingResult.hasNext()) {
                            Metadata metadata = (Metadata) testingResult.next();
                            if ("test_1f36ebe4-a6a8-11e8-98d0-529269fb1459.txt".equals(metadata.getName())) {
                                testingFile = metadata;
                                break;
                            }
                        }

                        if (testingFile != null) {
                            ArrayList files = new ArrayList();
                            files.add(testingFile);
                            this.remoteStorage.deleteFiles(files);
                        } else {
                            CodedException error = new CodedException("Sync ability check: Failed to upload file!", 10007);
                            result = new Result(error);
                        }
                    }
                }
            }

            if (!result.success) {
                finish(result);
                return;
            }
        }

        // One SQLite database per job, named from params.syncId at version 1 and shared by both
        // indexes. For example, id 7 gives sync_7.sqlite.
        SqliteHelper helper = new SqliteHelper(context, "sync_" + this.params.syncId + ".sqlite", null, 1);
        this.localIndex = new LocalIndex(helper);
        this.remoteIndex = new RemoteIndex(helper);

        // The root pair seeds the queue in every direction.
        SyncPair syncPair = new SyncPair(this.params.localFolder, this.params.remoteFolder);
        if (this.params.direction.equals(SyncDirection.TwoWays)) {
            // First pass: walk the remote tree and bring its changes to the local side
            if (this.state.equals(TransferState.Transferring)) {
                // Each polled pair lists both sides, handles every remote child, and adds matching
                // subfolder pairs to the tail of the queue, so folders are visited level by level.
                this.pending.offer(syncPair);

                while (!this.pending.isEmpty()) {
                    SyncPair pair = (SyncPair) this.pending.poll();
                    if (pair == null) {
                        break;
                    }

                    this.progress.startTime = Clock.now();
                    Metadata src = pair.local;
                    Metadata dst = pair.remote;
                    this.progress.currentFile = src;
                    this.progress.totalBytes = 0L;
                    this.progress.transferredBytes = 0L;
                    TaskDispatcher.post(new CallbackHolder(this));
                    if (isCloudService(this.localServer) || isCloudService(this.remoteServer)) {
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException ignored) {
                        }
                    }

                    // Both sides are listed fresh for every folder visit, and a failed listing on
                    // either side ends the job immediately.
                    result = listChildren(this.localStorage, src);
                    if (!result.success) {
                        finish(result);
                        return;
                    }

                    Result dstList = listChildren(this.remoteStorage, dst);
                    if (!dstList.success) {
                        finish(dstList);
                        return;
                    }

                    Result itemResult = new Result(true);
                    List srcList = (List) result.value;
                    Iterator destItems = ((List) dstList.value).iterator();
                    while (destItems.hasNext()) {
                        Metadata destItem = (Metadata) destItems.next();
                        if (!this.state.equals(TransferState.Transferring)) {
                            break;
                        }

                        // Each remote child is decided by three lookups: searched is the remote
                        // index row for it, srcItem is today's local child with the same name, and
                        // gtLoaded is the local index row that pairs with it. When the fresh
                        // remote item finds no local row, the lookup is retried with searched.
                        Metadata searched = this.remoteIndex.findByRemote(destItem);
                        Metadata srcItem = findByName(destItem, srcList);
                        Metadata gtLoaded = this.localIndex.findByRemote(destItem);
                        if (gtLoaded == null && searched != null) {
                            gtLoaded = this.localIndex.findByRemote(searched);
                        }

                        if (destItem.isDirectory) {
                            // A remote folder whose name is not a single plain segment is skipped
                            // entirely: it is neither created locally nor descended into, because
                            // its local path would be built by appending that name.
                            if (!isPlainName(destItem.getName())) {
                                continue;
                            }

                            // A folder that is indexed on both sides but no longer exists locally
                            // was deleted locally since the last sync. It is queued for remote
                            // deletion instead of being recreated. Indexed folders that are
                            // missing locally are never descended.
                            if (searched != null) {
                                if (gtLoaded != null && srcItem == null) {
                                    this.pendingLocalDeletes.add(destItem);
                                }

                                if (srcItem == null) {
                                    continue;
                                }
                            } else {
                                // A remote folder not in the index and absent locally is new
                                // remotely. A local folder with the same name is created under
                                // src, with its path set to src's path plus the name. If mkdir
                                // fails, the job ends with code 20002.
                                if (srcItem == null) {
                                    String path = PathUtils.join(src.getPath(), destItem.getName());
                                    srcItem = new Metadata();
                                    srcItem.setName(destItem.getName());
                                    srcItem.path = path;
                                    srcItem.isDirectory = true;
                                    srcItem.parent = src;
                                    File localFolder = new File(path);
                                    if (!localFolder.mkdir()) {
                                        CodedException error = new CodedException("Failed to create local folder.", 20002);
                                        finish(new Result(error));
                                        return;
                                    }
                                }

                                // searched is always null on this branch, so the remote row is
                                // always written here. gtLoaded may still exist, in which case the
                                // local row is kept.
                                if (searched == null) {
                                    this.remoteIndex.insert(destItem, srcItem);
                                }

                                if (gtLoaded == null) {
                                    this.localIndex.insert(srcItem, destItem);
                                }
                            }

                            this.pending.offer(new SyncPair(srcItem, destItem));
                        } else if (searched != null) {
                            if (!StringUtil.isSameTime(destItem.lastModified, searched.lastModified)) {
                                // The remote file changed since the last sync
                                Result changeResult;
                                // When the local file is also indexed and unchanged since the last
                                // sync, it is simply downloaded. When both sides changed, the
                                // local copy is uploaded only if it is strictly newer than the
                                // remote one; otherwise the remote copy is downloaded over it. For
                                // example, local 2000 against remote 1500 uploads, while equal
                                // values download.
                                if (srcItem != null && gtLoaded != null) {
                                    if (StringUtil.isSameTime(srcItem.lastModified, gtLoaded.lastModified)) {
                                        changeResult = this.downloadFile(destItem, src);
                                        if (!changeResult.success) {
                                            finish(changeResult);
                                            return;
                                        }

                                        srcItem.lastModified = destItem.lastModified;
                                        srcItem.size = destItem.size;
                                    } else if (srcItem.lastModified > destItem.lastModified) {
                                        changeResult = this.resolveConflict(srcItem, destItem, dst, true);
                                        if (changeResult.success) {
                                            // After an upload the remote folder is listed again,
                                            // so that destItem, and through it the index, holds
                                            // the size, time and path the server now reports
                                            // instead of the local ones.
                                            Metadata uploaded = findByName(srcItem, (List) this.listChildren(this.remoteStorage, dst).value);
                                            if (uploaded != null) {
                                                destItem.size = uploaded.size;
                                                destItem.lastModified = uploaded.lastModified;
                                                destItem.setPath(uploaded.getPath());
                                            }
                                        }
                                    } else {
                                        changeResult = this.downloadFile(destItem, src);
                                        if (changeResult.success) {
                                            srcItem.lastModified = destItem.lastModified;
                                            srcItem.size = destItem.size;
                                        }
                                    }
                                } else {
                                    // With no local file or no pairing row, the remote copy wins
                                    // and is downloaded. A Metadata for the expected local path is
                                    // made so the index has a local side to record.
                                    if (srcItem == null) {
                                        srcItem = Metadata.fromPath(PathUtils.join(src.getPath(), destItem.getName()), false);
                                    }
                                    changeResult = this.downloadFile(destItem, src);
                                    if (changeResult.success) {
                                        srcItem.lastModified = destItem.lastModified;
                                        srcItem.size = destItem.size;
                                    }
                                }

                                if (!changeResult.success) {
                                    finish(changeResult);
                                    return;
                                }

                                // After any successful resolution, the remote row is refreshed to
                                // the current remote item and the local row is inserted or
                                // updated, so the next run sees both sides as unchanged.
                                this.remoteIndex.update(destItem);
                                if (gtLoaded == null) {
                                    this.localIndex.insert(srcItem, destItem);
                                } else {
                                    this.localIndex.update(srcItem, destItem);
                                }
                                itemResult = changeResult;
                                continue;
                            }

                            // The remote file is unchanged. If the local file was modified since
                            // the last sync, it is uploaded over the remote one, and both rows are
                            // refreshed from a fresh remote listing.
                            if (srcItem != null && gtLoaded != null) {
                                if (!StringUtil.isSameTime(srcItem.lastModified, gtLoaded.lastModified)) {
                                    itemResult = this.resolveConflict(srcItem, destItem, dst, true);
                                    if (!itemResult.success) {
                                        break;
                                    }

                                    Metadata uploaded = findByName(srcItem, (List) this.listChildren(this.remoteStorage, dst).value);
                                    if (uploaded != null) {
                                        this.localIndex.update(srcItem, uploaded);
                                        this.remoteIndex.update(uploaded);
                                    }
                                }
                            } else if (gtLoaded != null && srcItem == null) {
                                ArrayList toDelete = new ArrayList(0);
                                toDelete.add(destItem);
                                itemResult = this.remoteStorage.deleteFiles(toDelete);
                                if (!itemResult.success) {
                                    break;
                                }

                                this.remoteIndex.remove(searched);
                                this.localIndex.remove(gtLoaded);
                                destItem.getName();
                            }
                        } else {
                            // The remote file has no index row, so this run sees it for the first
                            // time. If a local file with the same name exists, the newer one wins
                            // by timestamp and ties download; otherwise the file is downloaded.
                            // New rows are written either way.
                            if (srcItem != null) {
                                if (srcItem.lastModified > destItem.lastModified) {
                                    itemResult = this.resolveConflict(srcItem, destItem, dst, true);
                                    if (itemResult.success) {
                                        Metadata uploaded = findByName(srcItem, (List) this.listChildren(this.remoteStorage, dst).value);
                                        if (uploaded != null) {
                                            destItem.size = uploaded.size;
                                            destItem.lastModified = uploaded.lastModified;
                                            destItem.setPath(uploaded.getPath());
                                        }
                                    }
                                } else {
                                    itemResult = this.downloadFile(destItem, src);
                                    srcItem.lastModified = destItem.lastModified;
                                    srcItem.size = destItem.size;
                                }
                            } else {
                                String destFilePath = PathUtils.join(src.getPath(), destItem.getName());
                                srcItem = Metadata.fromPath(destFilePath, false);
                                itemResult = this.downloadFile(destItem, src);
                                srcItem.lastModified = destItem.lastModified;
                                srcItem.size = destItem.size;
                            }

                            // A failed item breaks out of the children loop. The check after the
                            // loop then ends the job with that Result.
                            if (!itemResult.success) {
                                break;
                            }

                            this.remoteIndex.insert(destItem, srcItem);
                            if (gtLoaded != null) {
                                this.localIndex.update(srcItem, destItem);
                            } else {
                                this.localIndex.insert(srcItem, destItem);
                            }
                        }
                    }

                    if (!itemResult.success) {
                        finish(itemResult);
                        return;
                    }
                }
            }

            // Second pass: walk the local tree and push its changes to the remote side
            if (this.state.equals(TransferState.Transferring)) {
                // The first pass has drained the queue by now, so seeding the root pair again
                // starts a walk driven by the local children, which catches local files and
                // folders the remote walk never saw.
                this.pending.offer(syncPair);

                while (!this.pending.isEmpty()) {
                    SyncPair pair = (SyncPair) this.pending.poll();
                    if (pair == null) {
                        break;
                    }

                    this.progress.startTime = Clock.now();
                    Metadata src = pair.local;
                    Metadata dst = pair.remote;
                    this.progress.currentFile = src;
                    this.progress.totalBytes = 0L;
                    this.progress.transferredBytes = 0L;
                    TaskDispatcher.post(new CallbackHolder(this));
                    if (isCloudService(this.localServer) || isCloudService(this.remoteServer)) {
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException ignored) {
                        }
                    }

                    result = listChildren(this.localStorage, src);
                    if (!result.success) {
                        finish(result);
                        return;
                    }

                    Result dstList = listChildren(this.remoteStorage, dst);
                    if (!dstList.success) {
                        finish(dstList);
                        return;
                    }

                    Result itemResult = new Result(true);
                    List srcList = (List) result.value;
                    List dstChildren = (List) dstList.value;
                    Iterator srcItems = srcList.iterator();
                    while (srcItems.hasNext()) {
                        Metadata srcItem = (Metadata) srcItems.next();
                        if (!this.state.equals(TransferState.Transferring)) {
                            break;
                        }

                        // Here both index rows are found by the local child, and destItem is
                        // today's remote child with the same name.
                        Metadata localRecord = this.localIndex.findByLocal(srcItem);
                        Metadata remoteRecord = this.remoteIndex.findByLocal(srcItem);
                        Metadata destItem = findByName(srcItem, dstChildren);
                        if (srcItem.isDirectory) {
                            // A local folder that is indexed on both sides but now missing
                            // remotely was deleted remotely. It is queued for local deletion at
                            // the end. Indexed folders missing remotely are never descended.
                            if (localRecord != null) {
                                if (remoteRecord != null && destItem == null) {
                                    this.pendingRemoteDeletes.add(srcItem);
                                    continue;
                                }

                                if (destItem == null) {
                                    continue;
                                }
                            } else if (destItem == null) {
                                itemResult = this.remoteStorage.createFolder2(dst, srcItem.getName());
                                if (!itemResult.success) {
                                    finish(itemResult);
                                    return;
                                }

                                destItem = (Metadata) itemResult.value;
                                if (remoteRecord == null) {
                                    this.remoteIndex.insert(destItem, srcItem);
                                }

                                if (localRecord == null) {
                                    this.localIndex.insert(srcItem, destItem);
                                }
                            }

                            this.pending.offer(new SyncPair(srcItem, destItem));
                        } else if (localRecord != null) {
                            // The local file is unchanged since its last sync but has vanished
                            // remotely while its remote row remains, so it was deleted remotely.
                            // The local file is deleted and both rows are removed.
                            if (StringUtil.isSameTime(srcItem.lastModified, localRecord.lastModified)) {
                                if (remoteRecord != null && destItem == null) {
                                    File localFile = new File(srcItem.getPath());
                                    if (localFile.exists()) {
                                        FileUtils2.deleteFile(localFile);
                                    }

                                    this.localIndex.remove(localRecord);
                                    this.remoteIndex.remove(remoteRecord);
                                    srcItem.getPath();
                                }
                            } else if (remoteRecord != null && destItem == null) {
                                // The local file changed since its last sync and has vanished
                                // remotely. The edit is kept by uploading it as a new file, then
                                // both rows are refreshed from the server's listing.
                                Result uploadResult = this.resolveConflict(srcItem, null, dst, false);
                                if (!uploadResult.success) {
                                    break;
                                }

                                Metadata uploaded = findByName(srcItem, (List) this.listChildren(this.remoteStorage, dst).value);
                                if (uploaded != null) {
                                    this.localIndex.update(srcItem, uploaded);
                                    this.remoteIndex.update(uploaded);
                                }
                                itemResult = uploadResult;
                            }
                        } else {
                            Result transferResult;
                            // The local file is not indexed. If a remote file with the same name
                            // exists, a strictly newer local copy is uploaded over it and
                            // otherwise the remote copy is downloaded. If there is no remote file,
                            // the local one is uploaded fresh. The server's listing then supplies
                            // the rows.
                            if (destItem != null) {
                                if (srcItem.lastModified > destItem.lastModified) {
                                    transferResult = this.resolveConflict(srcItem, destItem, dst, true);
                                } else {
                                    transferResult = this.downloadFile(destItem, src);
                                }
                            } else {
                                transferResult = this.resolveConflict(srcItem, null, dst, false);
                            }

                            if (!transferResult.success) {
                                finish(transferResult);
                                return;
                            }

                            Metadata uploaded = findByName(srcItem, (List) this.listChildren(this.remoteStorage, dst).value);
                            if (uploaded != null) {
                                if (remoteRecord != null) {
                                    this.remoteIndex.update(uploaded);
                                } else {
                                    this.remoteIndex.insert(uploaded, srcItem);
                                }
                                this.localIndex.insert(srcItem, uploaded);
                            }
                            itemResult = transferResult;
                        }
                    }

                    if (!itemResult.success) {
                        finish(itemResult);
                        return;
                    }
                }
            }

            // Apply the folder deletions collected by both passes
            if (this.state.equals(TransferState.Transferring)) {
                result = new Result(true);

                // Remote deletions run first. Local deletions run only if all of them succeeded,
                // and the do-while stops at the first failed deleteLocal. Empty lists leave result
                // as the success set just above.
                Iterator localDeleted = this.pendingLocalDeletes.iterator();
                while (localDeleted.hasNext()) {
                    result = this.deleteRemote((Metadata) localDeleted.next());
                    if (!result.success) {
                        break;
                    }
                }

                if (result.success) {
                    Iterator remoteDeleted = this.pendingRemoteDeletes.iterator();

                    do {
                        if (!remoteDeleted.hasNext()) {
                            break;
                        }

                        result = this.deleteLocal((Metadata) remoteDeleted.next());
                    } while (result.success);
                }

                if (!result.success) {
                    this.finish(result);
                    return;
                }
            }
        } else if (this.params.direction.equals(SyncDirection.FromRemoteToLocal)) {
            // A one-way mirror from remote to local that uses no index. Each remote child is
            // matched by name against the local listing: missing folders are created and
            // descended, missing files are downloaded, and existing files are downloaded again
            // when the remote copy is newer.
            if (this.state.equals(TransferState.Transferring)) {
                this.pending.offer(syncPair);

                while (!this.pending.isEmpty()) {
                    SyncPair pair = (SyncPair) this.pending.poll();
                    if (pair == null) {
                        break;
                    }

                    Metadata src = pair.local;
                    Metadata dst = pair.remote;
                    progress.startTime = Clock.now();
                    progress.currentFile = src;
                    progress.totalBytes = 0L;
                    progress.transferredBytes = 0L;
                    TaskDispatcher.post(new CallbackHolder(this));
                    if (isCloudService(this.localServer) || isCloudService(this.remoteServer)) {
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException ignored) {
                        }
                    }

                    result = listChildren(this.localStorage, src);
                    if (!result.success) {
                        finish(result);
                        return;
                    }

                    Result dstList = listChildren(this.remoteStorage, dst);
                    if (!dstList.success) {
                        finish(dstList);
                        return;
                    }

                    Result itemResult = new Result(true);
                    List srcList = (List) result.value;
                    List dstChildren = (List) dstList.value;
                    Iterator destItems = dstChildren.iterator();
                    while (destItems.hasNext()) {
                        Metadata dest = (Metadata) destItems.next();
                        if (!state.equals(TransferState.Transferring)) {
                            break;
                        }

                        Metadata srcFile = findByName(dest, srcList);
                        if (dest.isDirectory) {
                            // Unsafe remote folder names are skipped, just as in the two-way walk,
                            // because the local path is built by appending the name.
                            if (!isPlainName(dest.getName())) {
                                continue;
                            }
                            if (srcFile == null) {
                                String destFilePath = PathUtils.join(src.getPath(), dest.getName());
                                srcFile = new Metadata();
                                srcFile.setName(dest.getName());
                                srcFile.path = destFilePath;
                                srcFile.isDirectory = true;
                                srcFile.parent = (src);
                                File destFolder = new File(destFilePath);
                                // A failed mkdir stops this folder's loop with code 20002. The
                                // deletion step below still runs before the failure ends the job.
                                if (!destFolder.mkdir()) {
                                    CodedException error = new CodedException("Failed to create local folder.", 20002);
                                    itemResult = new Result(error);
                                    break;
                                }
                            }

                            pending.offer(new SyncPair(srcFile, dest));
                            continue;
                        }

                        if (srcFile == null) {
                            itemResult = downloadFile(dest, src);
                            continue;
                        }

                        // Only files newer by more than a second are transferred again
                        if (dest.lastModified - srcFile.lastModified > 1000L) {
                            itemResult = downloadFile(dest, src);
                        }
                    }

                    // Unless deleted files are kept, every local child with no remote child of the
                    // same name is passed to CharClass.delete, folders included. The .sync marker
                    // and the other filtered names never appear in srcList, so they survive.
                    if (!params.keepsDeletedFiles()) {
                        Iterator localItems = srcList.iterator();

                        while (localItems.hasNext()) {
                            Metadata srcItem = (Metadata) localItems.next();
                            if (findByName(srcItem, dstChildren) == null) {
                                FileUtils2.deleteFile(new File(srcItem.getPath()));
                            }
                        }
                    }

                    if (!itemResult.success) {
                        finish(itemResult);
                        return;
                    }
                }
            }
        } else if (this.params.direction.equals(SyncDirection.FromLocalToRemote) && this.state.equals(TransferState.Transferring)) {
            // The mirror image in the other direction, also without an index. Missing remote
            // folders are created with createFolder2 and descended, missing files are uploaded
            // under the temporary name, and existing remote files are replaced when the local copy
            // is newer.
            this.pending.offer(syncPair);

            while (!this.pending.isEmpty()) {
                SyncPair pair = (SyncPair) this.pending.poll();
                if (pair == null) {
                    break;
                }

                Metadata src = pair.local;
                Metadata dst = pair.remote;
                this.progress.startTime = Clock.now();
                this.progress.currentFile = src;
                this.progress.totalBytes = 0L;
                this.progress.transferredBytes = 0L;
                TaskDispatcher.post(new CallbackHolder(this));
                if (isCloudService(this.localServer) || isCloudService(this.remoteServer)) {
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException ignored) {
                    }
                }

                result = listChildren(this.localStorage, src);
                if (!result.success) {
                    finish(result);
                    return;
                }

                Result dstList = listChildren(this.remoteStorage, dst);
                if (!dstList.success) {
                    finish(dstList);
                    return;
                }

                Result itemResult = new Result(true);
                List srcItems = (List) result.value;
                List dstItems = (List) dstList.value;
                Iterator srcIterator = srcItems.iterator();
                while (srcIterator.hasNext()) {
                    Metadata srcItem = (Metadata) srcIterator.next();
                    if (!state.equals(TransferState.Transferring)) {
                        break;
                    }

                    // Matches any remote child with the same name, whether file or folder. For a
                    // local folder, a match is paired as the remote side without checking that it
                    // is a folder.
                    Metadata dstFolder = findByName(srcItem, dstItems);
                    if (srcItem.isDirectory) {
                        if (dstFolder == null) {
                            itemResult = remoteStorage.createFolder2(dst, srcItem.getName());
                            if (!itemResult.success) {
                                break;
                            }

                            dstFolder = (Metadata) itemResult.value;
                        }

                        pending.offer(new SyncPair(srcItem, dstFolder));
                        continue;
                    }

                    if (dstFolder == null) {
                        itemResult = resolveConflict(srcItem, null, dst, false);
                        continue;
                    }

                    // Only files newer by more than a second are transferred again
                    if (srcItem.lastModified - dstFolder.lastModified > 1000L) {
                        itemResult = resolveConflict(srcItem, dstFolder, dst, true);
                    }
                }

                // Unless deleted files are kept, remote children with no local match are removed
                // in a single deleteFiles call, and a failed delete ends the job. Filtered names
                // such as the marker and in-progress uploads never appear in dstItems, so they are
                // never removed.
                if (!params.keepsDeletedFiles()) {
                    ArrayList orphans = new ArrayList(0);
                    Iterator dstIterator = dstItems.iterator();

                    while (dstIterator.hasNext()) {
                        Metadata dstItem = (Metadata) dstIterator.next();
                        Metadata searched = findByName(dstItem, srcItems);
                        if (searched == null) {
                            orphans.add(dstItem);
                        }
                    }

                    if (!orphans.isEmpty()) {
                        Result deleteResult = remoteStorage.deleteFiles(orphans);
                        if (!deleteResult.success) {
                            finish(deleteResult);
                            return;
                        }
                        continue;
                    }
                }

                if (!itemResult.success) {
                    finish(itemResult);
                    return;
                }
            }
        }

        Result finish;
        // A state other than Transferring at this point, such as Cancelled after cancel(), is
        // reported as a failed Result, and finish() then records Cancelled.
        if (this.state.equals(TransferState.Transferring)) {
            finish = new Result(true);
        } else {
            finish = new Result(false);
        }

        this.finish(finish);
    }
}
