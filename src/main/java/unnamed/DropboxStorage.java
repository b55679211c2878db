/*
 * Connects the app's remote file provider to a Dropbox account. Each operation gets a shared API
 * client from getClient, sends Dropbox file requests, and turns the responses into Metadata
 * wrapped in a Result. Clients are cached per server id in a static map. Each client is built from
 * tokens stored in the ServerInfo properties, and the access token is refreshed first when it is
 * close to expiry. Listing, search and upload work page by page using cursors or chunks, while
 * delete and shared-link requests run as background tasks that the caller waits on with a latch;
 * the inherited cancelled flag is checked between steps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

public final class DropboxStorage extends RemoteFileProvider {

    /**
     * Set by startSearch and read by listMore, so continuation pages go to the callback of the
     * latest search on this instance.
     */
    public SearchCallback listener;
    /**
     * Static cache keyed by serverInfo.id and shared by all instances, so a client, and its token
     * refresh, is built once per server id; nothing in this class removes entries.
     */
    public static final HashMap clients = new HashMap<>();
    public static boolean tokenRefreshed = false;

    /**
     * Keys for the ServerInfo properties that hold the access token, the refresh token and the
     * expiry time, stored as decimal epoch milliseconds.
     */
    static final String DROPBOX_ACCESS_TOKEN_KEY = "DROPBOX_ACCESS_TOKEN_KEY";
    static final String DROPBOX_REFRESH_TOKEN_KEY = "DROPBOX_REFRESH_TOKEN_KEY";
    static final String DROPBOX_TOKEN_EXPIRE = "DROPBOX_TOKEN_EXPIRE";

    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";

    /**
     * Returns the cached client for a Dropbox server or builds a new one. It returns null when
     * serverInfo is null, when the server is not a Dropbox server, or when any step throws.
     * Callers use the result inside their own try blocks, so a null client shows up there as a
     * failed Result.
     */
    public static ApiClient getClient(Context context, ServerInfo serverInfo) {

        HashMap clients = DropboxStorage.clients;

        if (serverInfo != null && serverInfo.protocolType == ProtocolType.ProtocolTypeDropbox) {
            try {
                ApiClient client = (ApiClient) clients.get(serverInfo.id);

                if (client == null) {
                    String accessToken = (String) serverInfo.getProperties().get(DROPBOX_ACCESS_TOKEN_KEY);

                    int defaultRequestTimeout = RequestConfig.defaultTimeout;
                    RequestConfig requestConfig = new RequestConfig(RequestConfigDefaults.DEFAULT);

                    RequestExecutor transport = new RequestExecutor(requestConfig);

                    // A missing or non-numeric expiry leaves tokenExpire at 0, and 0 always
                    // satisfies the refresh condition below.
                    long tokenExpire = 0;
                    try {
                        tokenExpire = Long.parseLong((String) serverInfo.getProperties().get(DROPBOX_TOKEN_EXPIRE));
                    } catch (Exception e) {
                    }

                    String refreshToken = (String) serverInfo.getProperties().get(DROPBOX_REFRESH_TOKEN_KEY);
                    DropboxSession session = new DropboxSession(accessToken, tokenExpire, refreshToken, APP_KEY, null);
                    client = new ApiClient(transport, session);

                    // Refresh the access token when it expires within 30 minutes or has no valid expiry
                    if (tokenExpire - (new Date()).getTime() <= 30 * 60 * 1000) {
                        // If the refresh throws, the outer catch returns null before caching, so
                        // the next call retries. A result without a token leaves the stored
                        // properties unchanged, but the client is still cached.
                        TokenResult tokenResult = client.rawClient.refreshAccessToken();
                        if (tokenResult.accessToken != null) {
                            // The expiry is issuedAt plus expiresIn converted to milliseconds. For
                            // example, expiresIn 14400 gives issuedAt + 14,400,000, four hours
                            // later, which is compared with Date.getTime on the next build.
                            long expireTime = tokenResult.expiresIn * 1000L + tokenResult.issuedAt;

                            serverInfo.getProperties().put(DROPBOX_ACCESS_TOKEN_KEY, tokenResult.accessToken);
                            serverInfo.getProperties().put(DROPBOX_TOKEN_EXPIRE, String.valueOf(expireTime));

                            // The in-memory properties are already updated at this point; the
                            // changed ServerInfo is also passed to ServerDetailsDialog.update.
                            ServerDetailsDialog dialog = new ServerDetailsDialog(context);
                            dialog.update(serverInfo);
                        }
                    }

                    // A cached client is returned by later calls without the expiry check, so this
                    // method refreshes a token only when it builds a new client.
                    clients.put(serverInfo.id, client);
                }

                return client;

            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }


    /**
     * Lists the folder at metadata's path and keeps following the cursor until hasMore is false,
     * so the Result holds every entry. Each item's parent is the listed folder, and getRoot's
     * empty path stands for the root. Any failure discards the partial list and returns code 6001.
     */
    @Override
    public final Result contentsOfDirectory(final Metadata metadata) {
        try {
            ArrayList<Metadata> result = new ArrayList<>();
            ApiClient client = getApiClient();
            FolderListing listing;
            Metadata item;

            listing = client.files.listFolder(metadata.getPath());

            for (RemoteEntry entry : (List<RemoteEntry>) listing.entries) {

                item = toMetadata(entry);
                item.parent = metadata;
                result.add(item);
            }

            while (listing.hasMore) {
                listing = client.files.listFolderContinue(listing.cursor);

                for (RemoteEntry entry : (List<RemoteEntry>) listing.entries) {

                    item = toMetadata(entry);
                    item.parent = metadata;

                    result.add(item);
                }
            }
            return new Result(result);
        } catch (Exception e) {
            Log.d("contentsOfDirectory", e.toString());
            return new Result(false, null, new CodedException(e.getLocalizedMessage(), 6001));
        }

    }

    /**
     * Creates a zero-length file at parentPath/name with WriteMode.ADD. The returned metadata is a
     * clone of the parent with only name, path, isDirectory and parent changed, so other fields
     * such as size come from the parent. Example: parent "/docs" and name "a.txt" give
     * "/docs/a.txt", and the root's empty path gives "/a.txt".
     */
    @Override
    public final Result createFile(final Metadata metadata, final String name) {
        String parentPath = metadata.getPath();
        String newPath = parentPath + "/" + name;
        Metadata newMetadata = metadata.clone();

        newMetadata.setName(name);

        newMetadata.path = newPath;
        newMetadata.isDirectory = false;
        newMetadata.parent = metadata;

        try {
            ApiClient client = getApiClient();
            FileRequests files = client.files;
            UploadArg arg = new UploadArg(newPath, WriteMode.ADD, false, null, false, null, false, null);
            RawClient rawClient = (RawClient) files.client;
            Uploader uploader = rawClient.startUpload("2/files/upload", arg, UploadArgSerializer.INSTANCE);
            UploadRequest uploadRequest = new UploadRequest(uploader, FileMetadataSerializer.INSTANCE, UploadErrorSerializer.INSTANCE, null);
            // Uploads an empty body to create a zero-length file
            uploadRequest.uploadWith(new EmptyUploadBody());
        } catch (Exception e) {
            return new Result(e);
        }

        return new Result(true, newMetadata);
    }

    /**
     * The new folder's Metadata is built from a clone of the parent before the request, so the
     * failure Result carries it too; isDirectory is inherited from the parent rather than set.
     * Example: root "" and "New" give "/New".
     */
    @Override
    public final Result createFolder2(Metadata parentMetadata, String newFolderName) {
        Metadata newFolderMetadata = parentMetadata.clone();
        try {
            String parentPath = parentMetadata.getPath();
            String newFolderPath = parentPath + "/" + newFolderName;
            newFolderMetadata.parent = parentMetadata;
            newFolderMetadata.path = newFolderPath;
            newFolderMetadata.setName(newFolderName);
            ApiClient client = getApiClient();
            client.files.createFolder(newFolderPath);

        } catch (Exception e) {
            return new Result(false, newFolderMetadata, e);
        }

        return new Result(newFolderMetadata);
    }

    /**
     * Collects DeleteArg entries from item paths, skipping null items and null paths. The deletes
     * then run in a DropboxRunnable on a background thread, and the caller blocks until the
     * CountDownTask counts the latch down. If cancelled is set, collection stops, but the paths
     * already gathered are still sent.
     */
    @Override
    public final Result deleteFiles(final List metadatas) {

        try {
            ApiClient client = getApiClient();
            ArrayList<DeleteArg> delArgs = new ArrayList<>();

            for (Metadata md2 : (List<Metadata>) metadatas) {
                if (cancelled) {
                    break;
                }
                if (md2.getPath() != null && !md2.getPath().equals("")) {
                    for (int i = 0; i < metadatas.size() && !cancelled; i++) {
                        if (metadatas.get(i) != null) {
                            String path = ((Metadata) metadatas.get(i)).getPath();
                            if (path != null) {
                                delArgs.add(new DeleteArg(path, null));
                            }
                        }
                    }
                }
            }

            DropboxRunnable task = new DropboxRunnable(1, client, delArgs);
            CountDownLatch latch = new CountDownLatch(1);
            CountDownTask countDownTask = new CountDownTask(task, latch);
            TaskDispatcher.runInBackground(countDownTask);
            try {
                // An interrupt is swallowed, and the method goes on to read the task's error
                // field.
                latch.await();
            } catch (InterruptedException ignored) {
            }
            // A failure on the background thread is captured in error and rethrown here, so it
            // reaches the outer catch and becomes a failed Result.
            Exception error = countDownTask.error;
            if (error != null) {
                throw error;
            }

        } catch (Exception e) {
            Log.d("delete", e.toString());
            return new Result(e);
        }

        return new Result(true);
    }

    /**
     * Downloads source into the local file at dest's path. DownloadProgressListener streams the
     * bytes and reports progress against source.size. The stream is closed in finally before the
     * cancel check, so a partial file left by a cancel can be deleted, and a file that survives
     * gets the remote lastModified time.
     */
    @Override
    public final Result copyFile2(final Metadata source, final Metadata dest, final ProgressListener listener) {
        try {
            FileOutputStream fileOutputStream = StreamUtils.openOutputStream(new File(dest.getPath()));
            try {
                long size = source.size;

                DownloadProgressListener downloadRequester = new DownloadProgressListener(this, fileOutputStream, size, listener);

                getApiClient().files.download(source.getPath()).downloadWith(downloadRequester);

            } finally {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
            // Despite its name, sourceFile is the local destination file that was just written.
            File sourceFile = new File(dest.getPath());
            if (cancelled) {
                FileUtils.delete(sourceFile);
            }
            if (sourceFile.exists()) {
                sourceFile.setLastModified(source.lastModified);
            }
        } catch (Exception e) {
            Log.e("[FileApp]", e.getMessage(), e);
            return new Result(new CodedException(e.getLocalizedMessage(), 6003));
        }
        return new Result();
    }

    /**
     * The root is an empty path carrying the server's display name and the Dropbox protocol type;
     * the null check only guards serverId.
     */
    @Override
    public final Result getRoot() {

        Metadata metadata = new Metadata();
        metadata.setName(serverInfo.name);
        metadata.path = "";
        metadata.isDirectory = true;
        metadata.protocolType = ProtocolType.ProtocolTypeDropbox;
        ServerInfo localServerInfo = serverInfo;
        if (null != localServerInfo) {
            metadata.serverId = localServerInfo.id;
        }
        return new Result(metadata);
    }

    @Override
    public final Result getThumbnail(Metadata md) {
        if (TextUtil.isAudio(md.getName())) {
            return new Result(false);
        }

        try {
            Metadata tmpMd = CacheMetaFactory.getCacheMetadata(context, md, serverInfo);

            FileOutputStream fos = new FileOutputStream(new File(tmpMd.getPath()));

            ApiClient client = getApiClient();
            client.files.getThumbnail(md.getPath()).writeTo(fos);

            File sourceFile = new File(tmpMd.getPath());
            if (sourceFile.exists()) {
                Bitmap bitmap = DeviceUtils.decodeBitmap(1080, tmpMd.getPath());
                if (bitmap != null) {
                    return new Result(true, bitmap);
                }
            }
        } catch (Exception e) {
            Log.e("[FileApp]", e.getMessage(), e);
        }
        return new Result(false);
    }

    @Override
    public final Result getLink(Metadata metadata) {
        String link = "";
        try {

            ApiClient client = getApiClient();
            SharedLinkTask task = new SharedLinkTask(client, metadata);
            CountDownLatch latch = new CountDownLatch(1);
            CountDownTask waitable = new CountDownTask(task, latch);
            TaskDispatcher.runInBackground(waitable);
            try {
                latch.await();
            } catch (InterruptedException ignored) {
            }
            Exception error = waitable.error;
            if (error != null) {
                throw error;
            }
            link = (String) waitable.result;
        } catch (Exception ignored) {
        }
        return new Result(true, link);
    }

    /**
     * Moves each item into dstMetadata's folder under its own name, one request per item. A
     * failure or cancel stops the loop, and earlier moves are not undone. Example: destination
     * "/b" and item "x.txt" give "/b/x.txt".
     */
    @Override
    public final Result moveFiles(ArrayList metadataList, Metadata dstMetadata) {
        try {
            for (Metadata metadata : (ArrayList<Metadata>) metadataList) {
                if (cancelled) {
                    break;
                }
                String to = dstMetadata.getPath() + "/" + metadata.getName();
                ApiClient client = getApiClient();
                FileRequests files = client.files;
                files.moveTo(metadata.getPath(), to);
            }
        } catch (Exception e) {
            Log.d("move", e.toString());
            return new Result(e);
        }

        return new Result(true);
    }

    /**
     * Renames in place: the new path is md.parent's path plus newFileName. A null parent throws
     * inside the try and comes back as a failed Result.
     */
    @Override
    public final Result rename(final Metadata md, final String newFileName) {
        try {
            ApiClient client = getApiClient();
            String parentPath = md.parent.getPath();
            String newFilePath = parentPath + "/" + newFileName;

            FileRequests files = client.files;
            files.relocate(md.getPath(), newFilePath);
            return new Result(true);
        } catch (Exception e) {
            Log.d("rename", e.toString());
            return new Result(e);
        }
    }

    /**
     * Runs a search_v2 query and delivers results to the callback page by page: the first page
     * here, then one listMore call per continuation cursor. A null query or one longer than 1000
     * characters is rejected before any request. A WrappedException is rethrown as
     * SearchErrorException with the endpoint, request id and error value. Matches without metadata
     * are skipped, result items get no parent, and any failure ends without a callback.
     */
    @Override
    public final void startSearch(Metadata startPoint, String key, HashSet filterExtensions, SearchCallback callback) {
        this.listener = callback;
        try {

            ApiClient client = getApiClient();
            FileRequests files = client.files;
            if (key == null) {
                throw new IllegalArgumentException("Required value for 'query' is null");
            }
            if (key.length() > 1000) {
                throw new IllegalArgumentException("String 'query' is longer than 1000");
            }
            SearchArg arg = new SearchArg(key, null, null, null);
            ArrayList<Metadata> result = new ArrayList<>();
            SearchResult matches;
            try {
                RawClient rawClient = (RawClient) files.client;
                matches = (SearchResult) rawClient.callRpc("api.dropboxapi.com", "2/files/search_v2", arg,
                        SearchArgSerializer.INSTANCE, SearchResultSerializer.INSTANCE, SearchErrorSerializer.INSTANCE);
            } catch (WrappedException wrapped) {
                throw new SearchErrorException("2/files/search_v2", wrapped.requestId, (SearchError) wrapped.errorValue);
            }
            List matchList = matches.matches;
            Metadata item;
            if (matchList != null) {
                for (SearchMatch mar : (List<SearchMatch>) matchList) {
                    item = null;
                    MatchMetadata metadata = mar.metadata;
                    if (metadata.getMetadata() != null) {
                        item = toMetadata(metadata.getMetadata());
                    }
                    if (item != null) {
                        result.add(item);
                    }
                }
            }

            // Cancel is checked only after the first page is built, so a cancelled search never
            // calls back.
            if (cancelled) {
                return;
            }

            callback.onResults(result);

            if (matches.hasMore) {
                listMore(matches.cursor);
            }
        } catch (Exception e) {
            new CodedException(e.getLocalizedMessage(), 6009);
        }
    }

    /**
     * Copies a single file within Dropbox without downloading it. Folders, items with a
     * containerPath and overwrite requests are rejected with code 10016. Missing paths or names,
     * or a cancel, return code 10015.
     */
    @Override
    public final Result serverSideCopy(final Metadata source, final Metadata destination, final boolean isOverwrite, final TaskCallback taskCallback) {
        if (source == null || destination == null || source.isDirectory || destination.isDirectory
                || TextUtil.isNotEmpty(source.containerPath) || TextUtil.isNotEmpty(destination.containerPath)) {

            return new Result(new CodedException("Dropbox server-side copy cannot replace a file or copy a folder.", 10016));
        }
        if (isOverwrite) {
            return new Result(new CodedException("Dropbox server-side copy cannot replace a file or copy a folder.", 10016));
        }

        String sourcePath = source.getPath();
        final Metadata destinationParent = destination.parent;

        if (TextUtil.isNullOrEmpty(sourcePath) || destinationParent == null || destinationParent.getPath() == null || TextUtil.isNullOrEmpty(destination.getName())) {
            return new Result(new CodedException("Missing Dropbox server-side copy paths.", 10015));
        }

        if (cancelled) {
            return new Result(new CodedException("Dropbox copy was cancelled.", 10015));
        }

        try {
            String parentPath = destinationParent.getPath();
            // Joins the parent path and name with exactly one slash. Parent "" gives "/a.txt",
            // "/docs" gives "/docs/a.txt", and "/docs/" also gives "/docs/a.txt".
            String destinationPath = TextUtil.isNullOrEmpty(parentPath) ? "/" + destination.getName() : (!parentPath.endsWith("/") ? parentPath.concat("/") : parentPath)
                    + destination.getName();

            ApiClient apiClient = getApiClient();
            FileRequests files = apiClient.files;
            RelocationArg copyArg = new RelocationArg(sourcePath, destinationPath);
            CopyRequest request = new CopyRequest();
            request.client = files;
            request.arg = copyArg;
            // This is set after the arg is attached but before execute; request.arg holds the same
            // object, so the flag is sent with the request.
            copyArg.autorename = false;

            RelocationResult copyResult = request.execute();

            // Success requires a FileEntry with a non-empty id. The id and the returned path are
            // then written onto destination so callers see the remote file.
            FileEntry remoteEntry = copyResult != null && copyResult.metadata instanceof FileEntry ? (FileEntry) copyResult.metadata : null;
            if (remoteEntry == null || TextUtil.isNullOrEmpty(remoteEntry.id)) {
                return new Result(new CodedException("Dropbox did not return the copied file metadata.", 10015));
            }

            destination.remoteId = remoteEntry.id;
            if (TextUtil.isNotEmpty(remoteEntry.path)) {
                destination.setPath(remoteEntry.path);
            }
        } catch (Exception e) {
            return new Result(e);
        }

        return new Result();
    }

    @Override
    public final Result upload(Metadata source, Metadata dest, ProgressListener listener) {
        try {
            return uploadFile(source, dest, listener);
        } catch (Exception e) {
            Log.d("upload", e.toString());
            return new Result(new CodedException(e.getLocalizedMessage(), 6003));
        }
    }

    /**
     * Resolves through the static cache on every call, so all operations share one client per
     * server id, and the result may be null.
     */
    public final ApiClient getApiClient() {
        return getClient(context, serverInfo);
    }

    /**
     * Uploads a local file to destination/name through an upload session. The session starts with
     * the first 256 KiB, appends 256 KiB chunks, then finishes with the remainder and commits
     * using OVERWRITE and the local modified time. At most five passes run. A failed pass reopens
     * the file, skips to startPoint and continues the same session, and only the last pass's
     * exception decides the outcome.
     */
    public final Result uploadFile(final Metadata sourceFileMetadata, final Metadata destinationMetadata, final ProgressListener listener) {
        try {
            ApiClient client = getApiClient();
            File localFile = new File(sourceFileMetadata.getPath());
            if (!localFile.exists()) {

                return new Result(new CodedException("Local File Not Exist", 6023));
            }
            long size = localFile.length();
            String destPath = destinationMetadata.getPath() + "/" + sourceFileMetadata.getName();

            final int limit = 5;
            int loop = 0;
            Exception exceptionOnFailure = null;

            String sessionId = null;
            long startPoint = 0;

            // Uploads in 256 KiB chunks; a failed pass reopens the file and resumes from startPoint
            while ((startPoint < size || size == 0) && loop < limit) {

                FileInputStream sourceStream = new FileInputStream(localFile);

                try {

                    if (startPoint > 0) {
                        // Skipping to startPoint lines the stream up with the session offset that
                        // the cursor below reports.
                        sourceStream.skip(startPoint);
                    }

                    if (sessionId == null) {

                        UploadSessionStartResult res = (UploadSessionStartResult) client.files.uploadSessionStart()
                                .upload(new BoundedInputStream(sourceStream, 262144L));

                        sessionId = res.sessionId;
                        // A file of at most 262,144 bytes is sent whole by start, leaving
                        // remainsize 0 for finish. For 600,000 bytes, start sends 262,144, one
                        // append moves startPoint to 524,288, and finish sends the last 75,712.
                        startPoint = size <= 262144 ? size : startPoint + 262144;

                        // Progress is reported after start and after each append, not after the
                        // final commit.
                        TaskDispatcher.runOnMainThread(new UploadStartProgress(listener, startPoint, size));
                    }

                    UploadCursor cursor = new UploadCursor(sessionId, startPoint);

                    long remainsize = size - startPoint;
                    while (remainsize > 262144) {

                        if (cancelled) {
                            // A cancel returns before the session is finished, and the finally
                            // block still closes the stream.
                            return new Result(false);
                        }

                        client.files.uploadSessionAppend(cursor).upload(new BoundedInputStream(sourceStream, 262144L));

                        startPoint = remainsize <= 262144 ? startPoint + remainsize : startPoint + 262144;
                        cursor = new UploadCursor(sessionId, startPoint);
                        final long finalStartPoint = startPoint;
                        TaskDispatcher.runOnMainThread(new UploadChunkProgress(listener, finalStartPoint, size));

                        remainsize = size - startPoint;
                    }
                    if (remainsize < 0) {
                        remainsize = 0;
                    }

                    Date modified = new Date(sourceFileMetadata.lastModified);
                    // The destination must start with "/", or be "ns:" plus digits with an
                    // optional path, or start with "id:". Otherwise the pass throws, the exception
                    // is caught as a failed pass, and the loop tries again.
                    if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", destPath)) {
                        throw new IllegalArgumentException("String 'path' does not match pattern");
                    }
                    CommitInfo commitInfo = new CommitInfo(destPath, WriteMode.OVERWRITE != null ? WriteMode.OVERWRITE : WriteMode.ADD, false,
                            TaskDispatcher.toServerDate(modified), false, null, false);
                    client.files.uploadSessionFinish(cursor, commitInfo).upload(new BoundedInputStream(sourceStream, remainsize));

                    // Advancing startPoint to size is what ends the loop after a successful
                    // commit.
                    startPoint += remainsize;
                    exceptionOnFailure = null;

                    // An empty file is committed in a single pass, so leave the loop here.
                    if (size == 0) {
                        break;
                    }
                    // Successful passes also count toward the limit, so no more than five passes
                    // ever run in total.
                    loop += 1;
                } catch (Exception e) {
                    exceptionOnFailure = e;
                    loop += 1;
                } finally {
                    try {
                        sourceStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (null == exceptionOnFailure) {
                // The returned metadata is a clone of the destination folder with name, path,
                // parent and isDirectory overwritten for the uploaded file.
                Metadata destFileMetadata = destinationMetadata.clone();
                destFileMetadata.setName(sourceFileMetadata.getName());
                destFileMetadata.path = destPath;
                destFileMetadata.parent = destinationMetadata;
                destFileMetadata.isDirectory = false;

                return new Result(true, destFileMetadata);
            } else {
                throw exceptionOnFailure;
            }
        } catch (Exception e) {
            Log.d("upload", e.toString());
            return new Result(new CodedException(e.getLocalizedMessage(), 6003));
        }
    }

    /**
     * Maps a Dropbox entry to Metadata. Folders become directories with size and time 0. Files
     * take their size and the client-modified time, falling back to the server-modified time.
     * Other entry types keep size 0 and isDirectory unset. The parent is left for the caller to
     * set.
     */
    public final Metadata toMetadata(final RemoteEntry entry) {
        Metadata metadata = new Metadata();

        metadata.protocolType = ProtocolType.ProtocolTypeDropbox;
        metadata.serverId = serverInfo.id;
        metadata.setPath(entry.getPath());
        metadata.setName(entry.getName());
        metadata.size = 0;
        metadata.lastModified = 0;

        if (entry instanceof FolderEntry) {
            metadata.isDirectory = true;
        } else {
            if (entry instanceof FileEntry) {
                metadata.isDirectory = false;
                FileEntry fileMetadata = (FileEntry) entry;
                try {
                    if (fileMetadata.clientModified != null) {
                        metadata.lastModified = fileMetadata.clientModified.getTime();
                    } else if (fileMetadata.serverModified != null) {
                        metadata.lastModified = fileMetadata.serverModified.getTime();
                    }
                } catch (Exception e) {
                    metadata.lastModified = 0;
                }

                metadata.size = fileMetadata.size;
            }
        }

        return metadata;
    }

    /**
     * Fetches one continuation page of search results, passes it to listener, and recurses while
     * hasMore is true, so the call depth grows by one per page. Cancel is checked only on entry,
     * and any error ends the chain silently.
     */
    public final void listMore(String cursor) {
        if (cancelled) {
            return;
        }
        try {
            ApiClient client = getApiClient();
            FileRequests files = client.files;
            SearchResult matchesMore = files.searchContinue(cursor);
            List matchList = matchesMore.matches;
            ArrayList<Metadata> result = new ArrayList<>();

            Metadata item;
            if (matchList != null) {
                for (SearchMatch mar : (List<SearchMatch>) matchList) {
                    item = null;
                    MatchMetadata metadata = mar.metadata;
                    if (metadata.getMetadata() != null) {
                        item = toMetadata(metadata.getMetadata());
                    }
                    if (item != null) {
                        result.add(item);
                    }
                }
            }

            listener.onResults(result);

            if (matchesMore.hasMore) {
                listMore(matchesMore.cursor);
            }

        } catch (Exception e) {
        }
    }

}
