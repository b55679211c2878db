/*
 * Backs up files from a source provider to a destination provider in one background pass, and
 * records each uploaded file in a local SQLite table so later runs skip unchanged files. start
 * submits work to the task's own cached thread pool. run sets the running state and picks the
 * date-folder pattern, then calls scanSourceFiles, which walks the source tree breadth-first into
 * pendingFiles, and runBackup, which uploads each pending file into a matching remote folder.
 * state and params.status are shared with cancel, which may be called from another thread and is
 * polled between folders and between files. Every terminal path saves the status and posts a
 * FinishedNotifier to the UI thread.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileBackupTask implements NotifyTarget {
    public final RemoteFileProvider sourceClient;
    public final RemoteFileProvider destClient;
    public final BackupInfo params;
    public final ExecutorService executor;
    /**
     * Read by the scan and upload loops; cancel sets it to Cancelled, and those loops stop at
     * their next check.
     */
    public TransferState state;
    public String errorMessage;
    public final ServerInfo sourceServer;
    public final Metadata sourceRoot;
    public final ServerInfo destServer;
    public final Metadata destRoot;
    public final String localRootPath;

    public final ArrayList listeners;
    /**
     * Files chosen by scanSourceFiles for upload; it stays null until a scan runs, and runBackup
     * treats null like an empty list and finishes with success.
     */
    public ArrayList pendingFiles;
    public final SyncProgress progress;
    /**
     * Turns a file date into a remote folder name; run replaces the constructor's day pattern with
     * a month or year pattern when that categorize type is set.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Maps a remote parent path, as returned by PathUtil.getParentPath, to the destination folder
     * found or created for it, so later files in the same folder skip the listing and create
     * calls.
     */
    public final Hashtable remoteFolderCache;
    public final Context context;

    /**
     * 构造函数，初始化备份任务
     * @param context Android上下文
     * @param params 任务参数
     */
    public FileBackupTask(Context context, BackupInfo params) {
        this.listeners = new ArrayList();
        this.state = TransferState.Waiting;
        this.pendingFiles = null;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.progress = new SyncProgress();
        this.remoteFolderCache = new Hashtable();
        this.context = context;
        this.params = params;
        this.params.status = BackupStatus.Waiting;
        this.sourceServer = params.localServer;
        this.sourceRoot = params.localFolder;
        this.destServer = params.serverInfo;
        this.destRoot = params.remoteFolder;
        // Both providers are resolved once here, and cancel flags these same instances.
        this.sourceClient = CacheMetaFactory.getFileProvider(context, this.sourceServer, null);
        this.destClient = CacheMetaFactory.getFileProvider(context, this.destServer, null);
        this.progress.currentFile = this.sourceRoot;
        // A cached pool: start submits the task here, and cancel shuts it down, which stops new
        // submissions but does not interrupt work already running.
        this.executor = Executors.newCachedThreadPool();
        // Resolves the internal storage root path; in Uncategorized mode runBackup strips this
        // prefix from each source path to form the remote relative path.
        ServerInfo localServerInfo = new ServerDetailsDialog(context).load("Local~InternalStorage");
        Result rootResult = CacheMetaFactory.getFileProvider(context, localServerInfo, null).getRoot();
        this.localRootPath = ((Metadata) rootResult.value).getPath();
    }

    /**
     * 根据名称在列表中查找元数据
     * @param name 要查找的名称
     * @param list 元数据列表
     * @return 找到的元数据对象，未找到返回null
     */
    public static Metadata findByName(String name, List list) {
        // Linear scan that returns the first entry whose name matches exactly, case-sensitively; a
        // null name or list gives null, as does a name that is not present.
        if (list == null || name == null) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            Metadata metadata = (Metadata) list.get(i);
            if (name.equals(metadata.getName())) {
                return metadata;
            }
        }

        return null;
    }

    /**
     * 获取Android上下文
     * @return 上下文对象
     */
    @Override
    public final Context getContext() {
        return this.context;
    }

    /**
     * 获取传输状态
     * @return 传输状态
     */
    @Override
    public final TransferState getState() {
        return this.state;
    }

    /**
     * 获取错误消息
     * @return 错误消息
     */
    @Override
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * 取消备份任务
     */
    @Override
    public final void cancel() {
        // State is set first so the scan and upload loops see it at their next check, and the
        // status is persisted now rather than when the worker stops.
        this.state = TransferState.Cancelled;
        this.params.status = BackupStatus.Cancelled;
        (new TaskHelper(this.context, 1)).saveStatus(this.params.status, this.params);

        if (this.sourceClient != null) {
            this.sourceClient.cancelled = true;
        }

        if (this.destClient != null) {
            this.destClient.cancelled = true;
        }

        this.executor.shutdown();
    }

    /**
     * 启动备份任务
     */
    @Override
    public final void start() {
        // Returns at once, because submit only queues the work on the executor.
        StartTaskRunnable startTaskRunnable = new StartTaskRunnable(this, 0);
        this.executor.submit(startTaskRunnable);
    }

    /**
     * 获取备份进度信息
     * @return 进度信息
     */
    @Override
    public final SyncProgress getProgress() {
        return this.progress;
    }

    /**
     * 添加变更监听器
     * @param listener 监听器
     */
    @Override
    public final void addListener(ChangeListener listener) {
        this.listeners.add(listener);
    }

    /**
     * 获取目标服务器信息
     * @return 服务器信息
     */
    @Override
    public final ServerInfo getTargetServer() {
        return this.destServer;
    }

    /**
     * 获取源服务器信息
     * @return 服务器信息
     */
    @Override
    public final ServerInfo getSourceServer() {
        return this.sourceServer;
    }

    public final void runBackup() {
        BackupInfo taskParams = this.params;

        // With nothing to upload the task ends as a success, saving status and notifying the UI
        // exactly as a completed backup would.
        if (this.pendingFiles == null || this.pendingFiles.isEmpty()) {
            this.state = TransferState.Finished;
            this.params.status = BackupStatus.Success;
            (new TaskHelper(this.context, 1)).saveStatus(this.params.status, this.params);
            TaskDispatcher.post(new FinishedNotifier(this));
            return;
        }

        // Recomputes the byte total from pendingFiles, counting only non-directory entries, and
        // overwrites the total the scan set; totalFiles counts every entry.
        long totalBytes = 0L;

        // 计算待上传文件总大小（排除文件夹）
        ArrayList files = this.pendingFiles;

        for (int i = 0; i < files.size(); i++) {
            Metadata file = (Metadata) files.get(i);

            if (!file.isDirectory) {
                totalBytes += file.size;
            }
        }

        this.progress.totalBytes = totalBytes;
        this.progress.fileCount = files.size();
        TaskHelper callbackTask = new TaskHelper(this.context, 1);
        // Read again from extras; an absent value means Uncategorized, and an unknown name makes
        // valueOf throw, which run catches as a failure.
        String categorizeTypeStr = (String) taskParams.props.get("CategorizeType");
        CategorizeType categorizeType = categorizeTypeStr != null
                ? CategorizeType.valueOf(categorizeTypeStr)
                : CategorizeType.Uncategorized;

        // 逐个上传文件到目标服务器
        Result result = null;

        for (int i = 0; i < this.pendingFiles.size(); i++) {
            Metadata file = (Metadata) this.pendingFiles.get(i);

            // Cancellation is checked once per file before any work on it; the false result with
            // no error sends the final status to the Cancelled branch below.
            if (TransferState.Cancelled.equals(this.state)) {
                taskParams.status = BackupStatus.Cancelled;
                result = new Result(false);
                break;
            }

            // Raw context of the callback task, reused for every SqliteHelper opened in this loop.
            Object dbContext = callbackTask.context;
            String remoteRelativePath = null;

            // 根据分类类型确定远程路径
            if (categorizeType == CategorizeType.Uncategorized) {
                // Example: with root /root and source /root/DCIM/a.jpg, the remote relative path
                // becomes /DCIM/a.jpg, mirroring the local tree.
                String localPath = file.getPath();
                localPath = localPath.substring(this.localRootPath.length());
                remoteRelativePath = localPath;
            } else if (categorizeType == CategorizeType.CategorizedByMonth
                    || categorizeType == CategorizeType.CategorizedByYear) {
                // 检查是否有历史备份记录
                BackupRecord record = callbackTask.findRecord(file.getPath(), taskParams.id);

                if (record != null) {
                    remoteRelativePath = record.remoteRelativePath;
                } else {
                    // The creation time from the file attributes is used; if reading the
                    // attributes throws, the file's last-modified time is used instead.
                    Date createDate = null;

                    // 优先使用创建时间，其次使用文件修改时间
                    File localFile = new File(file.getPath());
                    Path path = Paths.get(file.getPath());

                    try {
                        BasicFileAttributes attr = Files.readAttributes(path, BasicFileAttributes.class);
                        FileTime creationTime = attr.creationTime();
                        createDate = new Date(creationTime.toMillis());
                    } catch (IOException e) {
                        Log.e("[AppLog]", e.getMessage(), e);
                    }

                    if (createDate == null) {
                        createDate = new Date(localFile.lastModified());
                    }

                    // 格式化日期作为文件夹名称
                    String folderPath = this.dateFormat.format(createDate);
                    // The folder is the formatted date, for example a year-month folder in
                    // CategorizedByMonth, followed by the file name.
                    remoteRelativePath = TextJoiner.join(folderPath, "/", file.getName());

                    // 检查是否已存在，存在则重命名避免冲突
                    String ext = PathUtils.getExtension(file.getName());
                    String fn = PathUtils.getBaseName(file.getName());
                    int cnt = 1;

                    while (true) {
                        long backupId = taskParams.id;
                        SQLiteDatabase readableDb = new SqliteHelper((Context) dbContext).getReadableDatabase();
                        BackupRecord duplicate = null;

                        // 按远程相对路径查找同一备份任务中的已有记录
                        try {
                            Cursor cursor = readableDb.query("file_backup_data",
                                    new String[]{"local_path", "remote_relative_path",
                                            "remote_timestamp", "remote_size", "backup_info_id"},
                                    "remote_relative_path=? and backup_info_id=?",
                                    new String[]{remoteRelativePath, Long.toString(backupId)}, null, null,
                                    null);

                            // Only whether a row exists decides the loop; the fields copied here
                            // feed nothing but the null check.
                            if (cursor.moveToNext()) {
                                duplicate = new BackupRecord();
                                duplicate.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                                duplicate.remoteRelativePath = cursor.getString(cursor.getColumnIndex("remote_relative_path"));
                                duplicate.remoteTimestamp = cursor.getLong(cursor.getColumnIndex("remote_timestamp"));
                                duplicate.remoteSize = cursor.getLong(cursor.getColumnIndex("remote_size"));
                                duplicate.backupInfoId = cursor.getLong(cursor.getColumnIndex("backup_info_id"));
                            }

                            cursor.close();
                        } catch (Exception e) {
                            Log.e("[AppLog]", e.getMessage(), e);
                        } finally {
                            readableDb.close();
                        }

                        if (duplicate == null) {
                            break;
                        }

                        remoteRelativePath = String.format("%s/%s_%d.%s", folderPath, fn, cnt, ext);
                        cnt++;
                    }
                }

                // The normalized path is stored on the metadata only in the categorized modes; the
                // folder lookup and the inserted record still use remoteRelativePath as built.
                file.setRelativePath(FileUtils.normalizePath(remoteRelativePath));
            }

            // A cache hit skips all remote calls for this folder.
            String remoteDirPath = PathUtils.getParent(remoteRelativePath);
            Metadata targetFolder = (Metadata) this.remoteFolderCache.get(remoteDirPath);

            // 目标文件夹不存在则创建
            if (targetFolder == null) {
                try {
                    // Walks the destination tree one segment at a time from destRoot, listing each
                    // level and descending into the matching child.
                    String[] pathSegments = remoteDirPath.split("/");
                    Metadata current = this.destRoot;

                    for (int segIdx = 0; segIdx < pathSegments.length && current != null; segIdx++) {
                        String segmentName = pathSegments[segIdx];
                        Result searchResult = this.destClient.getDetails(current);

                        // A failed listing ends the walk with no folder, which fails the whole
                        // backup below.
                        if (!searchResult.success) {
                            targetFolder = null;
                            break;
                        }

                        // 在远程查找是否已存在该文件夹
                        targetFolder = findByName(segmentName, (List) searchResult.value);

                        if (targetFolder == null) {
                            // 不存在则创建新文件夹
                            try {
                                // After creating, the parent is listed again to get the new
                                // folder's metadata; errors from creation are ignored and leave
                                // targetFolder null for this segment.
                                this.destClient.createFolder2(current, segmentName);
                                Result getResult = this.destClient.getDetails(current);
                                targetFolder = findByName(segmentName, (List) getResult.value);
                            } catch (Exception e) {
                            }
                        }

                        if (targetFolder != null) {
                            current = targetFolder;
                        }
                    }
                } catch (Exception e) {
                    Log.e("[AppLog]", e.getMessage(), e);
                }

                // 缓存文件夹信息避免重复查询
                if (targetFolder != null) {
                    this.remoteFolderCache.put(remoteDirPath, targetFolder);
                }
            }

            // With no destination folder the whole run stops, and this exception's message becomes
            // errorMessage through the failure branch below.
            if (targetFolder == null) {
                result = new Result(new Exception("Failed to get remote parent folder."));
                break;
            }

            // Counted before the upload, so filesDone includes the file in progress.
            this.progress.filesDone++;

            String fileName = file.getName();

            // 记录备份任务当前上传的文件名
            SqliteHelper dbHelper = new SqliteHelper((Context) dbContext);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                String selection = "id=?";
                String[] selectionArgs = new String[]{
                        String.valueOf(taskParams.id)
                };
                ContentValues values = new ContentValues();
                values.put("uploading_file_name", fileName);
                db.update("file_backup_info", values, selection, selectionArgs);
            } catch (Exception e) {
                Log.e("[AppLog]", e.getMessage(), e);
            } finally {
                db.close();
            }

            this.progress.currentFile = file;
            // The byte total from before this file is handed to the callback; after a successful
            // upload the total becomes that base plus the file's metadata size.
            long curTransferredBytes = this.progress.transferredBytes;
            result = this.destClient.moveFile(file, targetFolder, new TransferCallback(this, curTransferredBytes));

            // Any failed upload ends the loop; only uploaded files get records, so the remaining
            // files are picked up again by a later scan.
            if (!result.success) {
                break;
            }

            this.progress.transferredBytes = curTransferredBytes + file.size;
            // 通知UI更新进度
            TaskDispatcher.post(new StartTaskRunnable(this, 1));

            // Upsert of the file's record. An existing row, matched by local path alone, gets the
            // new backupId, size and timestamp and keeps its remote path; otherwise a new row
            // stores the path computed above.
            BackupRecord existingRecord = callbackTask.findRecord(file.getPath(), taskParams.id);
            long backupInfoId = taskParams.id;

            if (existingRecord != null) {
                // 更新已有记录
                existingRecord.backupInfoId = backupInfoId;
                existingRecord.remoteSize = file.size;
                existingRecord.remoteTimestamp = file.lastModified;

                SqliteHelper dbHelper2 = new SqliteHelper((Context) dbContext);
                SQLiteDatabase db2 = dbHelper2.getWritableDatabase();

                try {
                    String whereClause = "local_path=?";
                    String[] whereArgs = new String[]{
                            existingRecord.localPath
                    };
                    ContentValues values = new ContentValues();
                    values.put("backup_info_id", existingRecord.backupInfoId);
                    values.put("remote_relative_path", existingRecord.remoteRelativePath);
                    values.put("remote_timestamp", existingRecord.remoteTimestamp);
                    values.put("remote_size", existingRecord.remoteSize);
                    db2.update("file_backup_data", values, whereClause, whereArgs);
                } catch (Exception e) {
                    Log.e("[AppLog]", e.getMessage(), e);
                } finally {
                    db2.close();
                }
            } else {
                // 添加新记录
                String lpath = file.getPath();
                long rsize = file.size;
                long rtimestamp = file.lastModified;

                SqliteHelper dbHelper2 = new SqliteHelper((Context) dbContext);
                SQLiteDatabase db2 = dbHelper2.getWritableDatabase();

                try {
                    ContentValues values = new ContentValues();
                    values.put("backup_info_id", backupInfoId);
                    values.put("local_path", lpath);
                    values.put("remote_relative_path", remoteRelativePath);
                    values.put("remote_timestamp", rtimestamp);
                    values.put("remote_size", rsize);
                    db2.insert("file_backup_data", null, values);
                } catch (Exception e) {
                    Log.e("[AppLog]", e.getMessage(), e);
                } finally {
                    db2.close();
                }
            }

            // A fixed 300 ms pause follows each upload for the listed cloud destination types;
            // other protocols continue at once, and an interrupted sleep is logged without
            // stopping the loop.
            ProtocolType protocolType = this.destServer.protocolType;

            // 以下协议每上传一个文件后暂停300毫秒
            if (protocolType == ProtocolType.ProtocolTypeAliyun
                    || protocolType == ProtocolType.ProtocolTypeMega
                    || protocolType == ProtocolType.ProtocolTypePan115
                    || protocolType == ProtocolType.ProtocolTypePcloud
                    || protocolType == ProtocolType.ProtocolTypeBaidu
                    || protocolType == ProtocolType.ProtocolTypeDropbox
                    || protocolType == ProtocolType.ProtocolTypeGoogleDrive
                    || protocolType == ProtocolType.ProtocolTypeOneDrive
                    || protocolType == ProtocolType.ProtocolTypeBox) {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException ex) {
                    Log.e("[AppLog]", ex.getMessage(), ex);
                }
            }
        }

        // A null result is treated as success.
        if (result == null) {
            result = new Result(true);
        }

        // Outcome: success finishes; a false result while state is Cancelled stays Cancelled;
        // anything else is a failure that carries the error's message when there is one.
        if (result.success) {
            this.state = TransferState.Finished;
            this.params.status = BackupStatus.Success;
        } else if (this.state.equals(TransferState.Cancelled)) {
            this.params.status = BackupStatus.Cancelled;
        } else {
            this.state = TransferState.Failed;
            this.params.status = BackupStatus.Failure;
            Throwable error = result.error;

            if (error != null) {
                this.errorMessage = error.getMessage();
            }
        }

        (new TaskHelper(this.context, 1)).saveStatus(this.params.status, this.params);
        TaskDispatcher.post(new FinishedNotifier(this));
    }

    /**
     * Breadth-first walk from sourceRoot with folders as a FIFO queue. It returns false only when
     * cancelled, after persisting the status and notifying the UI; otherwise it returns true with
     * pendingFiles and the progress totals filled.
     */
    public final boolean scanSourceFiles() {
        Context context = this.context;
        TaskHelper callbackTask = new TaskHelper(context, 1);
        BackupInfo taskParams = this.params;
        this.pendingFiles = new ArrayList();
        LinkedList<Metadata> folders = new LinkedList<>();
        folders.add(this.sourceRoot);

        long totalBytes = 0L;
        long curBackupFileSize;

        // BFS遍历源文件夹，收集所有文件
        while (!folders.isEmpty()) {
            try {
                Metadata folder = folders.poll();

                // Checked once for each folder taken from the queue.
                if (TransferState.Cancelled.equals(this.state)) {
                    if (this.state.equals(TransferState.Cancelled)) {
                        taskParams.status = BackupStatus.Cancelled;
                    } else {
                        this.state = TransferState.Failed;
                        taskParams.status = BackupStatus.Failure;
                    }

                    (new TaskHelper(context, 1)).saveStatus(taskParams.status, taskParams);
                    TaskDispatcher.post(new FinishedNotifier(this));
                    return false;
                }

                // 获取文件夹下的子项
                Result result = this.sourceClient.getDetails(folder);

                // A folder that cannot be listed is skipped silently, along with everything under
                // it.
                if (!result.success) {
                    continue;
                }

                List<Metadata> children = (List) result.value;

                for (int i = 0; i < children.size(); i++) {
                    Metadata child = (Metadata) children.get(i);

                    // 跳过隐藏文件
                    if (child.getName().startsWith(".")) {
                        continue;
                    }

                    if (child.isDirectory) {
                        // 文件夹加入待遍历队列
                        folders.add(child);
                    } else {
                        // A file is queued when it has no record for this backupId, or when its
                        // last-modified time is newer than the recorded one or its size differs;
                        // unchanged files add nothing to the byte total. Example: recorded size
                        // 100 and current size 120 queues the file.
                        BackupRecord existingRecord = callbackTask.findRecord(child.getPath(), taskParams.id);

                        if (existingRecord == null) {
                            this.pendingFiles.add(child);
                            curBackupFileSize = child.size;
                        } else if (child.lastModified > existingRecord.remoteTimestamp
                                || child.size != existingRecord.remoteSize) {
                            // 文件已有备份记录但本地已修改
                            this.pendingFiles.add(child);
                            curBackupFileSize = child.size;
                        } else {
                            curBackupFileSize = 0L;
                        }

                        totalBytes += curBackupFileSize;
                    }
                }
            } catch (Exception e) {
                // An exception from one folder is logged and the walk continues with the next
                // queued folder.
                Log.e("[AppLog]", e.getMessage(), e);
            }
        }

        this.progress.totalBytes = totalBytes;
        this.progress.fileCount = this.pendingFiles.size();
        return true;
    }

    /**
     * Order matters: the state, start time and running status are set and saved before scanning,
     * and the date pattern must be chosen before runBackup formats any folder name.
     */
    public final void run() {
        this.state = TransferState.Transferring;
        BackupStatus taskStatus = BackupStatus.Running;
        BackupInfo taskParams = this.params;
        taskParams.status = taskStatus;
        this.progress.startTime = Clock.now();
        String categorizeTypeStr = (String) this.params.props.get("CategorizeType");
        CategorizeType categorizeType;

        if (categorizeTypeStr != null) {
            categorizeType = CategorizeType.valueOf(categorizeTypeStr);
        } else {
            categorizeType = CategorizeType.Uncategorized;
        }

        // 根据分类类型设置日期格式
        if (categorizeType == CategorizeType.CategorizedByMonth) {
            this.dateFormat = new SimpleDateFormat("yyyy-MM");
        } else if (categorizeType == CategorizeType.CategorizedByYear) {
            this.dateFormat = new SimpleDateFormat("yyyy");
        }

        TaskHelper callbackTask = new TaskHelper(this.context, 1);
        callbackTask.saveStatus(this.params.status, this.params);

        try {
            // 扫描源文件
            if (!this.scanSourceFiles()) {
                return;
            }

            // 执行备份
            this.runBackup();
        } catch (Exception e) {
            // Any exception from scanning or uploading ends the task here; if cancel already ran,
            // the status stays Cancelled rather than becoming a failure.
            if (this.state.equals(TransferState.Cancelled)) {
                this.params.status = BackupStatus.Cancelled;
            } else {
                this.state = TransferState.Failed;
                this.params.status = BackupStatus.Failure;
                this.errorMessage = e.getMessage();
            }

            (new TaskHelper(this.context, 1)).saveStatus(this.params.status, this.params);
            TaskDispatcher.post(new FinishedNotifier(this));
        }
    }
}
