/*
 * Connects the remote file provider to Aliyun Drive. After a browser login, every operation first
 * calls ensureAuthorized, which refreshes the tokens kept in the server properties and rebuilds
 * the shared config. The operation then builds a Kit from that config for the native calls and
 * turns the returned FileMeta entries into Metadata through toMetadata. Browsing starts at a
 * synthetic "ALIYUN" root that expands into two drives, and each child copies its drive's driveId.
 * Failures come back as Result objects built by buildError rather than as thrown exceptions, and
 * the inherited cancelled flag is read and reset by listing, search, download and upload.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.wrappers.impl.AliyunLoginActivity;
import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.Kit;
import com.alrinex.ndklibs.NativeServerCopyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import np.NPFog;

public final class AliyunFileWrapper extends RemoteFileProvider {

    /**
     * Rebuilt on every successful ensureAuthorized call with the current tokens and the driveId
     * passed in; each Kit built afterwards reads it, so ensureAuthorized must run before any Kit
     * is created.
     */
    public Config config;

    /**
     * Opens the Aliyun Drive authorization page in the browser.
     */
    public static void startAliyunLogin(final Context context, final ServerInfo serverInfo) {
        try {

            final String reqUri = "https://openapi.aliyundrive.com/oauth/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=https://auth.example/aliyun/auth.php&state=" + BoxConfig.authState + "&scope=user:base,file:all:read,file:all:write";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(reqUri));
            // The server and caller context go into static fields of AliyunLoginActivity before
            // the browser opens; the state parameter comes from BoxConfig.authState, and any
            // failure is only logged.
            AliyunLoginActivity.serverInfo = serverInfo;
            AliyunLoginActivity.callerContext = context;
            context.startActivity(intent);

        } catch (Exception ex) {
            Log.e("[AppLog]", ex.getMessage(), ex);
        }

    }
    /**
     * True for a null entry, an entry with an empty name, or "." and ".."; listing and search skip
     * these entries.
     */
    public static boolean isSpecialEntry(FileMeta entry) {

        if (entry == null || FileUtils.isNullOrEmpty(entry.name) || entry.name.equals(".") || entry.name.equals("..")) {
            return true;
        }

        return false;
    }

    /**
     * Lists a folder, or expands the synthetic root into the two default drives when the path is
     * "ALIYUN".
     */
    @Override
    public final Result getDetails(Metadata file) {
        ArrayList<Metadata> files = new ArrayList<>();
        try {

            // "ALIYUN" is the path getRoot gives the synthetic root, so this branch lists drives
            // instead of reading a directory.
            if (file.getPath().equals("ALIYUN")) {

                // No drive has been chosen yet, so an empty driveId is passed; if authorization
                // fails the result is an empty list, not an error.
                if (!ensureAuthorized("")) {
                    return new Result(files);
                }

                // The two default drive ids come back joined by "##".
                String driveIds = Kit.aliyunFetchDefaultDriveId(config.refToken, config.accToken, config.expireTime);
                if (FileUtils.isNotEmpty(driveIds)) {
                    String[] driveIdStruct = driveIds.split("##");
                    // Any count other than exactly two, for example "a##b##c" splitting into three
                    // parts, yields an empty list.
                    if (driveIdStruct.length != 2) {
                        return new Result(files);
                    }

                    Metadata metadata = new Metadata();
                    metadata.serverId = this.serverInfo.id;
                    metadata.protocolType = ProtocolType.ProtocolTypeAliyun;
                    // Both drive entries share "root" as path and fileId, so only driveId and the
                    // display name tell them apart in later calls.
                    metadata.path = "root";
                    metadata.fileId = "root";
                    metadata.setName(context.getString(NPFog.d(2100676851)));
                    metadata.driveId = driveIdStruct[0];
                    metadata.isDirectory = true;
                    files.add(metadata);

                    Metadata metadata2 = new Metadata();
                    metadata2.serverId = this.serverInfo.id;
                    metadata2.protocolType = ProtocolType.ProtocolTypeAliyun;
                    metadata2.path = "root";
                    metadata2.fileId = "root";
                    metadata2.setName(context.getString(NPFog.d(2100676853)));
                    metadata2.driveId = driveIdStruct[1];
                    metadata2.isDirectory = true;
                    files.add(metadata2);
                }

                return new Result(files);
            }

            if (!ensureAuthorized(file.driveId)) {
                return new Result(files);
            }

            // The fileId is preferred and the path is the fallback, so the synthetic drive entries
            // resolve to "root".
            String path = file.getFileId();
            if (FileUtils.isNullOrEmpty(path)) {
                path = file.getPath();
            }

            Kit client = new Kit(config);
            for (FileMeta entry: client.contentsOfDirectory(path)) {
                // On cancellation the flag is reset and an empty Result is returned, so the next
                // operation does not start out cancelled.
                if (cancelled) {
                    cancelled = false;
                    return new Result();
                }

                if (isSpecialEntry(entry)) {
                    continue;
                }

                Metadata item = toMetadata(entry);
                // Children inherit the folder's driveId, which later calls pass to
                // ensureAuthorized, and keep a link back to the folder.
                item.driveId = file.driveId;
                item.parent = file;
                files.add(item);
            }

            return new Result(files);

        } catch (Exception ex) {
            Log.e("[AppLog]", ex.getMessage(), ex);
            return new Result(buildError(ex, context.getString(NPFog.d(2100678186))));
        }
    }

    /**
     * Creates an empty temporary file named after the new name, uploads it at offset 0 to the
     * folder path joined with the name, and then deletes the temporary copy. The returned string
     * becomes the new item's path, and an empty return counts as failure.
     */
    @Override
    public final Result rename(Metadata file, String name) {

        Metadata newFile = file.clone();
        newFile.setName(name);
        newFile.isDirectory = false;
        newFile.parent = file;

        try {

            ensureAuthorized(file.driveId);

            Kit client = new Kit(config);
            String dstPath = FileUtils.joinPath(file.getPath(), FileUtils.stripTrailingDots(name));
            String localFilePath = LocalStorage.getTempDir(context);
            localFilePath = FileUtils.joinPath(localFilePath, name);
            File tmpFile = new File(localFilePath);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }

            tmpFile.createNewFile();

            String errMsg = client.uploadFile2(localFilePath, dstPath, 0, new ProgressHandlerMapFactory());
            tmpFile.delete();

            if (FileUtils.isNullOrEmpty(errMsg)) {
                return new Result(buildError(null, IconResolver.getString(context, R.string.folderlist_failed_create_file)));
            }

            newFile.setPath(errMsg);

        } catch (Exception ex) {
            return new Result(buildError(ex, IconResolver.getString(context, R.string.folderlist_failed_create_file)));
        }

        return new Result(true, newFile);
    }

    @Override
    public final Result createFolder2(Metadata folder, String name) {

        Metadata newFolder = folder.clone();
        try {
            ensureAuthorized(folder.driveId);

            newFolder.parent = folder;
            newFolder.setName(name);

            Kit client = new Kit(config);
            // The folder is created under the parent's fileId, and the returned id becomes both
            // the path and the fileId of the new entry; an empty id gives a failed Result that
            // still carries newFolder.
            String rlt = client.createFolder2(folder.getFileId(), name);
            if (FileUtils.isNullOrEmpty(rlt)) {
                return new Result(false, newFolder, buildError(null, IconResolver.getString(context, R.string.folderlist_failed_create_folder)));
            }
            newFolder.setPath(rlt);
            newFolder.fileId = rlt;

        } catch (Exception ex) {
            return new Result(false, newFolder, buildError(ex, IconResolver.getString(context, R.string.folderlist_failed_create_folder)));
        }

        return new Result(true, newFolder);
    }

    /**
     * Deletes by fileId, using deleteFolder for directories and deleteFile for files, and then
     * removes any cached local copy.
     */
    @Override
    public final Result deleteFiles(List files) {

        try {

            // An empty list succeeds at once; otherwise the first item's driveId authorizes the
            // whole batch.
            if (files.size() <= 0) {
                return new Result(true);
            }

            ensureAuthorized(((Metadata) files.get(0)).driveId);

            Kit client = new Kit(config);
            for (Metadata file : (List<Metadata>) files) {
                // Cancellation stops the loop but leaves the flag set, and the method still
                // returns success for the items already handled.
                if (cancelled) {
                    break;
                }


                // Items with a null or empty path are skipped silently.
                if (file.getPath() == null || file.getPath().equals("")) {
                    continue;
                }

                if (file.isDirectory) {

                    client.deleteFolder(file.getFileId());

                    // Cache cleanup errors are only logged, so one bad cache entry does not stop
                    // the rest of the batch.
                    try {
                        Metadata cachedFile = CacheMetaFactory.getCachedFile(context, file, serverInfo, false);
                        File localFile = new File(cachedFile.getPath());
                        localFile.delete();
                    } catch (Exception ex) {
                        Log.e("[AppLog]", ex.getMessage(), ex);
                    }

                    continue;

                }

                client.deleteFile(file.getFileId());

                try {
                    Metadata cachedFile = CacheMetaFactory.getCachedFile(context, file, serverInfo, false);
                    File localFile = new File(cachedFile.getPath());
                    localFile.delete();
                } catch (Exception ex) {
                    Log.e("[AppLog]", ex.getMessage(), ex);
                }

            }

            return new Result(true);

        } catch (Exception ex) {
            return LogUtils.logAndWrap(ex, "[AppLog]", ex, ex);
        }

    }

    /**
     * Downloads the remote file at srcFile's path into the local path of dstFile, reporting
     * progress through DownloadProgressAdapter; directories are refused with a false Result.
     */
    @Override
    public final Result copyFile2(Metadata srcFile, Metadata dstFile, ProgressListener progressListener) {
        try {

            ensureAuthorized(srcFile.driveId);

            if (srcFile.isDirectory) {
                return new Result(false);
            }

            Kit client = new Kit(config);
            DownloadProgressAdapter eh = new DownloadProgressAdapter(this, progressListener);
            boolean rlt =  client.downloadToLocal(srcFile.getPath(), dstFile.getPath(), srcFile.size, eh);
            if (rlt) {

                // When the download is not cancelled, the remote lastModified is copied onto the
                // local file, but only if it is positive; a cancelled download deletes the partial
                // file yet still returns an empty Result.
                if (!cancelled) {
                    try {
                        long lasModified = srcFile.lastModified;
                        File localFile = new File(dstFile.getPath());
                        if (localFile.exists()) {
                            if (lasModified > 0) {
                                localFile.setLastModified(lasModified);
                            }
                        }
                    } catch (Exception ex) {}
                } else {
                    FileUtils2.deleteQuietly(new File(dstFile.getPath()));
                }

                return new Result();

            } else {
                // A failed download removes whatever partial file exists before the error Result
                // is returned.
                FileUtils2.deleteQuietly(new File(dstFile.getPath()));
            }

            return new Result(buildError(null, IconResolver.getString(context, R.string.wrapper_failed_download)));

        } catch (Exception ex) {
            new File(dstFile.getPath()).delete();
            return new Result(buildError(ex, IconResolver.getString(context, R.string.wrapper_failed_download)));
        }
    }

    /**
     * Builds the synthetic entry point whose path and fileId are "ALIYUN", the value getDetails
     * checks for, named after the server.
     */
    @Override
    public final Result getRoot() {
        Metadata root = new Metadata();
        root.path = "ALIYUN";
        root.fileId = "ALIYUN";
        root.isDirectory = true;
        root.protocolType = ProtocolType.ProtocolTypeAliyun;
        root.setName(this.serverInfo.name);
        root.serverId = this.serverInfo.id;

        return new Result(root);
    }

    /**
     * Streams the entry's thumbnailUrl into its cache file in 8192-byte chunks, then decodes that
     * file with BitmapWriter and writes it back. Success depends only on whether decoding yields a
     * bitmap.
     */
    @Override
    public final Result getThumbnail(Metadata meta) {

        try {

            Metadata thumbnailFile = CacheMetaFactory.getThumbnailFile(this.context, meta, this.serverInfo);
            String url = meta.thumbnailUrl;
            // No thumbnail URL returns true with no bitmap, so entries without a preview are not
            // treated as errors.
            if (FileUtils.isNullOrEmpty(url)) {
                return new Result(true);
            }

            HttpUtils client = new HttpUtils();
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            requestBuilder.url(url);
            HttpRequest request = requestBuilder.build();

            // A non-success status, a null body or an I/O error while reading or writing each
            // returns false before any decoding is tried.
            try (HttpResponse response = new HttpCall(client, request).execute()) {

                if (!response.isSuccessful()) {
                    meta.getName();
                    return new Result(false);
                }

                HttpResponseBody body = response.body;
                if (body == null) {
                    meta.getName();
                    return new Result(false);
                }

                try (BufferedInputStream in = new BufferedInputStream(body.byteStream()); FileOutputStream out = new FileOutputStream(thumbnailFile.getPath())) {
                    byte[] dataBuffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = in.read(dataBuffer, 0, 8192)) != -1) {
                        out.write(dataBuffer, 0, bytesRead);
                    }
                } catch (IOException ex) {
                    meta.getName();
                    return new Result(false);
                }

            } catch (IOException ex) {
                return new Result(false);
            }

            final Pattern pattern = FilePatterns.NAME_PATTERN;
            File thumbFile = new File(thumbnailFile.getPath());
            if (thumbFile.exists()) {

                // The downloaded file is read back and rewritten only when it decodes, so the
                // cache ends up holding what BitmapWriter writes.
                BitmapWriter bw = new BitmapWriter(thumbnailFile.getPath(), 0);
                Bitmap bm = bw.read();
                if (bm != null) {
                    BitmapWriter.write(bm, thumbnailFile.getPath());
                }

                return new Result(bm == null ? false : true, bm);
            }

            return new Result(false);

        } catch(Exception ex) {
            Log.e("[AppLog]", ex.getMessage(), ex);
            return new Result(false);
        }

    }

    /**
     * Returns the text of an m3u8 playlist for streaming, not a URL; whether the file is audio,
     * judged from its name, is passed to the native call.
     */
    @Override
    public final Result getLink(Metadata file) {

        try {

            ensureAuthorized(file.driveId);

            Kit client = new Kit(config);
            String fileName = file.getName();
            boolean isAudio = FileUtils.isAudio(fileName);
            String m3u8Content = client.loadStreamPlaylistForAliyun(file.getPath(), isAudio);
            if (m3u8Content == null) {
                return new Result(false);
            }

            return new Result(true, m3u8Content);

        } catch (Exception ex) {
            return LogUtils.logAndWrap(ex, "[AppLog]", ex, ex);
        }
    }

    /**
     * Moves each item by id into fileTo; the destination's driveId authorizes the batch.
     */
    @Override
    public final Result moveFiles(ArrayList files, Metadata fileTo) {
        try {

            ensureAuthorized(fileTo.driveId);

            Kit client = new Kit(config);

            for (Metadata file : (ArrayList<Metadata>) files) {
                String fileId = file.getPath();
                String fileToId = fileTo.getPath();
                // An item or destination with an empty id aborts the rest of the batch with false,
                // and items already moved stay moved.
                if (FileUtils.isNullOrEmpty(fileId) || FileUtils.isNullOrEmpty(fileToId)) {
                    return new Result(false);
                }

                // Moving between drives is rejected with code 10005; a destination with a null
                // driveId skips this check.
                if (fileTo.driveId != null && !fileTo.driveId.equals(file.driveId)) {
                    return new Result(new CodedException(IconResolver.getString(context, R.string.aliyundrive_not_allow_move_across_drive), 10005));
                }

                client.moveItemById(fileId, fileToId, file.getName());
            }

            return new Result(true);

        } catch (Exception ex) {
            return new Result(ex);
        }
    }

    /**
     * Moves the item back into its own parent under the given name, which renames it in place on
     * the server; a null parent throws and the exception is wrapped in the Result.
     */
    @Override
    public final Result createFile(Metadata file, String name) {
        try {

            ensureAuthorized(file.driveId);

            Kit client = new Kit(config);
            String fileId = file.getPath();
            Metadata fileTo = file.parent;
            String fileToId = fileTo.getPath();
            client.moveItemById(fileId, fileToId, name);

            return new Result(true);

        } catch (Exception ex) {
            return LogUtils.logAndWrap(ex, "[AppLog]", ex, ex);
        }
    }

    /**
     * Runs an account-wide search for query through searchForAliyun and gives every hit
     * curFolder's driveId.
     */
    @Override
    public final void startSearch(Metadata curFolder, String query, HashSet foundEntries, SearchCallback callback) {
        ArrayList<Metadata> files = new ArrayList<>();
        try {

            ensureAuthorized(curFolder.driveId);

            Kit client = new Kit(config);
            // On cancellation the flag is reset and the method returns without calling back.
            for (FileMeta entry: client.searchForAliyun(query)) {

                if (cancelled) {
                    cancelled = false;
                    return;
                }

                // Paths already in foundEntries are skipped, so repeated searches do not report
                // the same item twice.
                if (isSpecialEntry(entry) || foundEntries.contains(entry.path)) {
                    continue;
                }

                Metadata item = toMetadata(entry);
                item.driveId = curFolder.driveId;
                files.add(item);
            }

            if (files.size() > 0) {
                callback.onResults(files);
            }

        } catch (Exception ex) {
            Log.e("[AppLog]", ex.getMessage(), ex);
            buildError(ex, IconResolver.getString(context, R.string.wrapper_failed_list_files));
        }

    }

    /**
     * Copies one regular file within a single drive on the server, then writes the new id back
     * into target. Code 10016 marks unsupported cases and 10015 marks failures.
     */
    @Override
    public final Result serverSideCopy(Metadata source, Metadata target, boolean nextCopy,
                                 TaskCallback taskCallback) {
        // Directories, link entries and a nextCopy request are all refused as unsupported.
        if (source == null || target == null
                || source.isDirectory || target.isDirectory
                || FileUtils.isNotEmpty(source.linkTarget) || FileUtils.isNotEmpty(target.linkTarget)
                || nextCopy) {
            return new Result(new CodedException(
                    "Aliyun Drive server-side copy supports new regular files only.",
                    10016
            ));
        }

        Metadata targetDir = target.parent;
        // The source path, both driveIds, the target's parent path and the target name must all be
        // present before any network call is made.
        if (targetDir == null
                || FileUtils.isNullOrEmpty(source.getPath())
                || FileUtils.isNullOrEmpty(source.driveId)
                || FileUtils.isNullOrEmpty(targetDir.getPath())
                || FileUtils.isNullOrEmpty(targetDir.driveId)
                || FileUtils.isNullOrEmpty(target.getName())) {
            return new Result(new CodedException(
                    "Missing Aliyun Drive server-side copy IDs.",
                    10015
            ));
        }

        // A copy between two different drives is refused as unsupported.
        if (!source.driveId.equals(targetDir.driveId)) {
            return new Result(new CodedException(
                    "Aliyun Drive server-side copy does not support copying across drives.",
                    10016
            ));
        }

        // A cancellation before the copy starts is reported as a failure, and the flag is not
        // reset.
        if (cancelled) {
            return new Result(new CodedException(
                    "Aliyun Drive copy was cancelled.",
                    10015
            ));
        }

        try {
            if (!ensureAuthorized(source.driveId)) {
                return new Result(new CodedException(
                        "Could not prepare Aliyun Drive authorization for server-side copy.",
                        10015
                ));
            }

            Kit client = new Kit(config);
            NativeServerCopyResult copyResult = client.serverCopyItemById(
                    source.getPath(),
                    targetDir.getPath(),
                    target.getName(),
                    false
            );
            if (copyResult == null) {
                return new Result(new CodedException(
                        "Aliyun Drive returned no server-side copy result.",
                        10015
                ));
            }

            // Status 1 is reported as unsupported and carries the server's own message.
            if (copyResult.status == 1) {
                return new Result(new CodedException(
                        copyResult.message,
                        10016
                ));
            }

            // Success requires status 0 and a non-empty itemId; the target is updated in place
            // with the new id and the parent's driveId.
            if (copyResult.status == 0 && !FileUtils.isNullOrEmpty(copyResult.itemId)) {
                target.setPath(copyResult.itemId);
                target.fileId = copyResult.itemId;
                target.driveId = targetDir.driveId;
                return new Result();
            }

            // Any other outcome fails, using the server message if there is one and a generic text
            // otherwise.
            String message = FileUtils.isNullOrEmpty(copyResult.message)
                    ? "Aliyun Drive server-side copy failed."
                    : copyResult.message;
            return new Result(new CodedException(
                    message,
                    10015
            ));
        } catch (Exception ex) {
            return new Result(ex);
        }
    }

    /**
     * Uploads the local file at srcFile's path into the remote folder dstFile and returns metadata
     * for the uploaded item.
     */
    @Override
    public final Result moveFile(Metadata srcFile, Metadata dstFile, ProgressListener progressListener) {
        try {

            ensureAuthorized(dstFile.driveId);

            Kit client = new Kit(config);
            File localFile = new File(srcFile.getPath());
            // A missing local source fails at once with its path in the message.
            if (!localFile.exists()) {
                CodedException err = buildError(null, "File Not Exist:" + srcFile.getPath());
                return new Result(err);
            }

            long fileSize = localFile.length();
            // The file size sets whether UploadProgressAdapter treats this as a large upload.
            boolean isLargeFile = RemoteFileProvider.isLargeFile(fileSize);
            // The shared flag is cleared so that an earlier cancellation does not abort this
            // upload.
            cancelled = false;

            String dstPath = FileUtils.joinPath(dstFile.getPath(), srcFile.getName());
            String remoteFileId;

            try {
                UploadProgressAdapter eh = new UploadProgressAdapter(this, progressListener, isLargeFile, fileSize);
                remoteFileId = client.uploadFile2(srcFile.getPath(), dstPath, 0, eh);
                if (FileUtils.isNullOrEmpty(remoteFileId)) {
                    CodedException err = buildError(null, IconResolver.getString(context, R.string.wrapper_failed_upload));
                    return new Result(err);
                }
            } catch (Exception ex) {
                // An upload exception leaves the flag set to true before the error is returned.
                cancelled = true;
                CodedException err = buildError(ex, IconResolver.getString(context, R.string.wrapper_failed_upload));
                return new Result(err);
            }

            // The result clones the destination folder and then takes the source name and the
            // returned remote id as its path and fileId, with the folder as parent.
            Metadata resultMeta = dstFile.clone();
            resultMeta.setName(srcFile.getName());
            resultMeta.setPath(remoteFileId);
            resultMeta.fileId = remoteFileId;
            resultMeta.driveId = dstFile.driveId;
            resultMeta.parent = dstFile;
            resultMeta.isDirectory = false;
            return new Result(true, resultMeta);

        } catch (Exception ex) {
            CodedException err = buildError(ex, IconResolver.getString(context, R.string.wrapper_failed_upload));
            return new Result(err);
        }
    }

    /**
     * Prefers the exception's message, falls back to the given one, and strips a leading "[...]" wrapper.
     */
    public final CodedException buildError(Exception exception, String message) {
        // An exception message wins over the given text, which falls back to the unknown-error
        // string when it is null or empty.
        String exceptionMessage = exception == null ? null : exception.getMessage();
        if (exceptionMessage == null) {
            if (message == null || message.equals("")) {
                message = IconResolver.getString(context, R.string.wrapper_unknown_error);
            }
        } else {
            message = exceptionMessage;
        }

        // A message starting with "[" keeps only the bracketed part: "[Timeout] x" has "]" at
        // index 8, so substring(1, 8) gives "Timeout". Without a closing bracket the text is kept
        // whole, and the code is always 0.
        if (message.startsWith("[")) {
            int end = message.indexOf(']');
            if (end > 0) {
                message = message.substring(1, end);
            }
        }

        return new CodedException(message, 0);
    }

    /**
     * Maps a native entry to Metadata for this server; driveId and parent are left for the caller
     * to fill in.
     */
    public final Metadata toMetadata(FileMeta entry) {
        Metadata item = new Metadata();
        item.serverId = this.serverInfo.id;
        item.protocolType = ProtocolType.ProtocolTypeAliyun;
        String name = entry.name;
        // The entry's path is stored as both path and fileId, so later calls that take getPath()
        // receive the Aliyun item id.
        item.setPath(entry.path);
        item.fileId = entry.path;
        item.setName(name);

        try {

            item.thumbnailUrl = entry.thumblink;

            if (entry.isDirectory) {
                item.isDirectory = true;
            } else {
                item.isDirectory = false;
                item.size = entry.fileSize;
            }

            // Seconds become milliseconds, so 1.5 gives 1500; if an exception occurs it is logged
            // and the partly filled item is still returned.
            item.lastModified = (long) (entry.modificationTime * 1000.0);

        } catch (Exception ex) {
            Log.e("[AppLog]", ex.getMessage(), ex);
        }

        return item;
    }

    /**
     * Refreshes the tokens when needed, stores any new ones and builds the native config for the given drive.
     */
    public final boolean ensureAuthorized(String driveId) {
        // Missing token properties become empty strings, so the native calls never receive null.
        String accToken = this.serverInfo.getProperty("ALIYUN_ACCESS_TOKEN");
        if (accToken == null) {
            accToken = "";
        }

        String refToken = this.serverInfo.getProperty("ALIYUN_REFRESH_TOKEN");
        if (refToken == null) {
            refToken = "";
        }

        long expireTime = this.serverInfo.getLongProperty("ALIYUN_ACCESS_EXPIRE");

        // Without a refresh token the method fails at once and posts no login retry.
        if (FileUtils.isNullOrEmpty(refToken)) {
            return false;
        }

        Config cfg = new Config();
        // The native check fills cfg with current tokens; a false result posts a LoginRetryTask
        // and reports that the caller is not authorized.
        boolean needLogin = !Kit.aliyunCheckTokenExpireAndRefresh(refToken, accToken, expireTime, cfg);
        if (needLogin) {
            TaskDispatcher.post(new LoginRetryTask(this));
            return false;
        }

        // A changed expiry means the tokens were refreshed, so they are saved into the properties,
        // persisted through ServerDetailsDialog.update, and the cache is refreshed.
        if (cfg.expireTime != expireTime) {
            this.serverInfo.getProperties().put("ALIYUN_ACCESS_TOKEN", cfg.accToken);
            this.serverInfo.getProperties().put("ALIYUN_REFRESH_TOKEN", cfg.refToken);
            this.serverInfo.getProperties().put("ALIYUN_ACCESS_EXPIRE", String.valueOf(cfg.expireTime));

            ServerDetailsDialog dlg = new ServerDetailsDialog(context);
            dlg.update(this.serverInfo);

            DriveCacheUtils.refreshCache(context, false);
        }

        // The properties are read again so that config holds exactly what is now stored.
        accToken = this.serverInfo.getProperty("ALIYUN_ACCESS_TOKEN");
        refToken = this.serverInfo.getProperty("ALIYUN_REFRESH_TOKEN");
        expireTime = this.serverInfo.getLongProperty("ALIYUN_ACCESS_EXPIRE");

        if (accToken == null) {
            accToken = "";
        }
        if (refToken == null) {
            refToken = "";
        }

        // Every Kit created afterwards uses this config, with the tokens and the requested
        // driveId.
        this.config = new Config();
        this.config.protocol = 8;
        this.config.accToken = accToken;
        this.config.refToken = refToken;
        this.config.expireTime = expireTime;
        this.config.driveId = driveId;

        return true;
    }
}
