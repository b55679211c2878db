/*
 * Connects the file browser's remote-provider operations to a pCloud account through the native
 * Kit. Each operation first calls configure(), which fills the config field from the access token,
 * API host and location id stored on serverInfo, or starts the browser login and returns false
 * when no token is stored. A new Kit is then built from that config. Remote items are addressed by
 * ids that toMetadata copies into both path and fileId, so most calls pass getPath() as an id.
 * Long loops check the inherited cancelled flag, and failures become CodedException values through
 * toError.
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
import com.alrinex.fileexplorer.wrappers.impl.PcloudLoginActivity;
import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.Kit;
import com.alrinex.ndklibs.NativeServerCopyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import np.NPFog;

public final class PcloudStorageWrapper extends RemoteFileProvider {
    /**
     * Rebuilt by every successful configure() and read right after it to create a Kit, so it holds
     * the token and host stored at the last configure() call.
     */
    public Config config;

    @Override
    public Result getDetails(Metadata dir) {
        ArrayList<Metadata> result = new ArrayList<Metadata>();
        try {
            if (configure() == false) {
                return new Result(result);
            }

            // Folders are listed by their pCloud id; the path is used only when the item carries
            // no id.
            String folderId = dir.getFileId();
            if (FileUtils.isNullOrEmpty(folderId)) {
                folderId = dir.getPath();
            }

            Kit kit = new Kit(config);
            List<FileMeta> items = kit.contentsOfDirectory(folderId);
            for (FileMeta item : items) {
                // Cancellation clears the flag so the next listing is not also cut short, and
                // returns an empty Result, dropping the entries already collected.
                if (cancelled) {
                    cancelled = false;
                    return new Result();
                }
                if (isSkippedEntry(item)) {
                    continue;
                }
                Metadata child = this.toMetadata(item);
                child.parent = dir;
                result.add(child);
            }
        }
        catch (Exception e)  {
            Log.e("[FileBrowser]", e.getMessage(), e);
            // Any failure, including one inside the native listing, is logged and returned as an
            // error carrying the exception message or a localized fallback.
            return new Result(this.toError(e, context.getString(NPFog.d(2100678186))));
        }
        return new Result(result);
    }

    @Override
    public Result rename(Metadata file, String newName) {
        // The returned item is a copy carrying the new name, marked as a file, with the original
        // item as its parent.
        Metadata fileNew = file.clone();
        fileNew.setName(newName);
        fileNew.isDirectory = false;
        fileNew.parent = file;
        try {
            if (configure() == false) {
                return new Result(false);
            }

            Kit kit = new Kit(config);
            // The target is the original path with the new name appended after
            // FileUtils.stripTrailingDots; the temp file below keeps the unstripped name.
            String destPath = FileUtils.joinPath(file.getPath(), FileUtils.stripTrailingDots(newName));

            // An empty local file is created in the app temp directory, replacing any leftover
            // file of the same name, so uploadFile2 sends zero bytes to destPath.
            String createFilePath = FileUtils.joinPath(AppPaths.tempDirectory(context), newName);
            File temp = new File(createFilePath);
            if (temp.exists()) {
                temp.delete();
            }
            temp.createNewFile();

            String fileId = kit.uploadFile2(createFilePath, destPath, 0, new NoOpUploadListener());
            temp.delete();

            // An empty returned id counts as failure and is reported with the create-file message.
            if (FileUtils.isNullOrEmpty(fileId)) {
                return new Result(this.toError(null, IconResolver.getString(context, R.string.folderlist_failed_create_file)));
            }
            // The id from the upload becomes the new item's path, matching how toMetadata stores
            // ids.
            fileNew.setPath(fileId);
        }
        catch (Exception e)  {
            return new Result(false, null, this.toError(e, IconResolver.getString(context, R.string.folderlist_failed_create_file)));
        }
        return new Result(true, fileNew);
    }

    @Override
    public Result createFolder2(Metadata file, String name) {
        Metadata fileNew = file.clone();
        try {
            if (configure() == false) {
                // Even on failure the caller gets the clone back, with the success flag false.
                return new Result(false, fileNew, null);
            }
            fileNew.parent = file;

            Kit kit = new Kit(config);
            fileNew.setName(name);
            // The folder is created under the parent's fileId; the returned id is stored as both
            // path and fileId, and an empty id is treated as failure.
            String newFolderId = kit.createFolder2(file.getFileId(), name);
            if (FileUtils.isNullOrEmpty(newFolderId)) {
                return new Result(false, fileNew, this.toError(null, IconResolver.getString(context, R.string.folderlist_failed_create_folder)));
            }
            fileNew.setPath(newFolderId);
            fileNew.fileId = newFolderId;
        } catch (Exception e) {
            return new Result(false, fileNew, this.toError(e, IconResolver.getString(context, R.string.folderlist_failed_create_folder)));
        }
        return new Result(true, fileNew);
    }

    @Override
    public Result deleteFiles(List<Metadata> files) {
        try {
            // An empty list succeeds before configure(), so no login is started when there is
            // nothing to delete.
            if (files.size() <= 0) {
                return new Result(true);
            }

            if (configure() == false) {
                return new Result(false);
            }

            Kit kit = new Kit(config);
            for (Metadata file : files) {
                // Cancellation ends the loop early; the method then still returns success.
                if (cancelled) {
                    break;
                }
                // Items without a path are skipped; the deletion itself goes by fileId, through
                // the folder or file call depending on isDirectory.
                if (FileUtils.isNullOrEmpty(file.getPath())) {
                    continue;
                }
                if (file.isDirectory == true) {
                    kit.deleteFolder(file.getFileId());
                }
                else {
                    kit.deleteFile(file.getFileId());
                }
                // The local cached copy is removed afterwards; a failure here is only logged, so
                // the remaining items are still deleted.
                try {
                    Metadata cacheFile = CacheMetaFactory.localCacheMetadata(context, file, serverInfo, false);
                    File f2 = new File(cacheFile.getPath());
                    f2.delete();
                }
                catch (Exception e)  {
                    Log.e("[FileBrowser]", e.getMessage(), e);
                }
            }
        }
        catch (Exception e)  {
            // A native error ends the batch; items deleted before it stay deleted.
            return ErrorLogger.logAndWrap(e, "[FileBrowser]", e, e);
        }
        return new Result(true);
    }

    @Override
    public Result copyFile2(Metadata src, Metadata dest, ProgressListener callback) {
        try {
            if (configure() == false) {
                return new Result(false);
            }
            // Only files are downloaded; a directory source fails at once without contacting the
            // server.
            if (src.isDirectory == true) {
                return new Result(false);
            }

            Kit kit = new Kit(config);
            File fileDst = new File(dest.getPath());
            // Downloads by the source's id into the local destination path, passing the expected
            // size and wrapping the caller's progress callback together with this provider.
            boolean result = kit.downloadToLocal(src.getPath(), dest.getPath(), src.fileSize, new DownloadProgressListener(this, callback));
            // A failed download leaves no partial local file behind.
            if (result == false) {
                FileUtils2.delete(fileDst);
                return new Result(this.toError(null, IconResolver.getString(context, R.string.wrapper_failed_download)));
            }
            // After a complete download the remote modification time, in milliseconds from
            // toMetadata, is applied to the local file when it is positive; after a cancelled one
            // the file is deleted.
            if (cancelled == false) {
                try {
                    long modified = src.modifiedTime;
                    if (fileDst.exists() && modified > 0) {
                        fileDst.setLastModified(modified);
                    }
                } catch (Exception e) {
                    // Keeping the remote modification time is best effort.
                }
            }
            else {
                FileUtils2.delete(fileDst);
            }
        }
        catch (Exception e) {
            (new File(dest.getPath())).delete();
            // Any exception also removes the destination file before the error is returned.
            return new Result(this.toError(e, IconResolver.getString(context, R.string.wrapper_failed_download)));
        }
        return new Result();
    }

    @Override
    public Result getRoot() {
        Metadata m = new Metadata();
        // The root uses the fixed id "d:0" as both path and fileId, and takes its name and server
        // id from serverInfo.
        m.path = "d:0";
        m.fileId = "d:0";
        m.isDirectory = true;
        m.protocolType = ProtocolType.ProtocolTypePcloud;
        m.setName(serverInfo.displayName);
        m.serverId = serverInfo.id;
        return new Result(m);
    }

    @Override
    public Result getThumbnail(Metadata file) {
        try {
            // The cache location is resolved first; items without a thumbnail link return success
            // with no bitmap and never reach configure(), so they never trigger a login.
            Metadata temp = CacheMetaFactory.thumbnailMetadata(context, file, serverInfo);
            boolean hasThumbnail = true;
            if (FileUtils.isNullOrEmpty(file.thumbnailLink)) {
                return new Result(true);
            }
            if (configure() == false) {
                return new Result(false);
            }
            Kit kit = new Kit(config);
            // The thumbnail is fetched by fileId straight into the cache path.
            boolean b_result = kit.downloadThumbnail(file.getFileId(), temp.getPath());
            if (b_result == false) {
                return new Result(false);
            }

            Pattern pattern = BitmapUtils.namePattern;
            File fileThumb = new File(temp.getPath());
            if (fileThumb.exists()) {
                // The downloaded image is decoded and written back to the same path through
                // BitmapWriter; a file that does not decode yields hasThumbnail false with a null
                // bitmap.
                Bitmap bitmap = (new BitmapWriter(temp.getPath(), 0)).decode();
                if (bitmap != null) {
                    BitmapWriter.save(bitmap, temp.getPath());
                }
                if (bitmap == null) {
                    hasThumbnail = false;
                }
                return new Result(hasThumbnail, bitmap);
            }
        }
        catch (Exception e)  {
            Log.e("[FileBrowser]", e.getMessage(), e);
        }
        // Reached when the downloaded file is missing or an exception was logged.
        return new Result(false);
    }

    @Override
    public Result getLink(Metadata file) {
        try {
            if (configure() == false) {
                return new Result(false);
            }

            Kit kit = new Kit(config);
            // The item's id is passed to the native playlist lookup; a null link means failure,
            // while a native exception is logged and wrapped.
            String link = kit.loadStreamPlaylistForPcloud(file.getPath());
            if (link == null) {
                return new Result(false);
            }
            return new Result(true, link);
        }
        catch (Exception e) {
            return ErrorLogger.logAndWrap(e, "[FileBrowser]", e, e);
        }
    }

    @Override
    public Result moveFiles(ArrayList<Metadata> files, Metadata dir) {
        try {
            if (configure() == false) {
                return new Result(false);
            }

            Kit kit = new Kit(config);
            for (Metadata item : files) {
                // Despite the names, dstPath holds the moved item's id and sourcePath the target
                // folder's id; each item keeps its own name.
                String dstPath = item.getPath();
                String sourcePath = dir.getPath();
                // A missing id stops the batch with failure; items moved earlier in the loop stay
                // moved.
                if (FileUtils.isNullOrEmpty(dstPath) || FileUtils.isNullOrEmpty(sourcePath)) {
                    return new Result(false);
                }
                kit.moveItemById(dstPath, sourcePath, item.getName());
            }
        }
        catch (Exception e) {
            return new Result(e);
        }
        return new Result(true);
    }

    @Override
    public Result createFile(Metadata parent, String fileName) {
        try {
            if (configure() == false) {
                return new Result(false);
            }

            Kit kit = new Kit(config);
            // parent.parent must be set; a null there throws, and the catch below logs and wraps
            // it.
            String destPath = parent.parent.getPath();
            // Calls moveItemById with the parent's id as the item, its own parent's id as the
            // target and fileName as the name.
            kit.moveItemById(parent.getPath(), destPath, fileName);
        } catch (Exception e) {
            return ErrorLogger.logAndWrap(e, "[FileBrowser]", e, e);
        }
        return new Result(true);
    }

    @Override
    public void startSearch(Metadata dir, String name, HashSet<String> set, SearchCallback callback) {
        ArrayList<Metadata> result = new ArrayList<Metadata>();
        try  {
            if (configure() == false) {
                return;
            }
            Kit kit = new Kit(config);
            // Matches come from searchForPcloud by name alone; entries whose path is already in
            // set are skipped, so results the caller already holds are not delivered again.
            List<FileMeta> items = kit.searchForPcloud(name);
            for (FileMeta item : items) {
                // Cancellation clears the flag and returns without calling the callback,
                // discarding collected matches.
                if (cancelled) {
                    cancelled =false;
                    return;
                }
                if ( isSkippedEntry(item) || set.contains(item.path))  {
                    continue;
                }
                Metadata fileSub = this.toMetadata(item);
                result.add(fileSub);
            }
            // The callback is called once, and only when at least one match was found.
            if (result.size() > 0)  {
                callback.onResults(result);
            }
        }
        catch (Exception e)  {
            // Failures are only logged; the callback is not told.
            Log.e("[FileBrowser]", e.getMessage(), e);
            this.toError(e, IconResolver.getString(context, R.string.wrapper_failed_list_files));
        }
    }

    @Override
    public Result serverSideCopy(Metadata src, Metadata dest, boolean won, TaskCallback callback) {
        // Folders and links on either side are refused with code 10016 before any network work.
        if (src == null
                || dest == null
                || src.isDirectory
                || dest.isDirectory
                || FileUtils.isNotEmpty(src.linkTarget)
                || FileUtils.isNotEmpty(dest.linkTarget)) {
            return new Result(new CodedException("pCloud server-side copy supports regular files only.", 10016));
        }
        // The source needs an id, and the destination a name and a parent with an id; missing
        // values give code 10015.
        if (dest.parent == null
                || FileUtils.isNullOrEmpty(src.getPath())
                || FileUtils.isNullOrEmpty(dest.parent.getPath())
                || FileUtils.isNullOrEmpty(dest.getName())) {
            return new Result(new CodedException("Missing pCloud server-side copy parameters.", 10015));
        }
        // A pending cancellation is reported without clearing the flag.
        if (cancelled) {
            return new Result(new CodedException("pCloud copy was cancelled.", 10015));
        }

        try {
            if (configure() == false) {
                return new Result(new CodedException("Could not prepare pCloud authorization for server-side copy.", 10015));
            }

            Kit kit = new Kit(config);
            // Copies by source id into the destination's parent under the destination name; won is
            // passed to the native call unchanged.
            NativeServerCopyResult copyResult = kit.serverCopyItemById(src.getPath(), dest.parent.getPath(), dest.getName(), won);
            if (copyResult == null) {
                return new Result(new CodedException("pCloud returned no server-side copy result.", 10015));
            }
            // Native status 1 maps to code 10016, the same code used for unsupported inputs above,
            // keeping the native message.
            if (copyResult.status == 1) {
                return new Result(new CodedException(copyResult.message, 10016));
            }
            // Any other non-zero status, or success without an item id, becomes code 10015 with
            // the native message or a default text.
            if (copyResult.status != 0 || FileUtils.isNullOrEmpty(copyResult.itemId)) {
                String message = FileUtils.isNullOrEmpty(copyResult.message)
                        ? "pCloud server-side copy failed."
                        : copyResult.message;
                return new Result(new CodedException(message, 10015));
            }

            // On success the caller's dest object is updated in place, with the new item id as
            // both path and fileId.
            dest.setPath(copyResult.itemId);
            dest.fileId = copyResult.itemId;
            return new Result();
        } catch (Exception e) {
            return new Result(e);
        }
    }

    @Override
    public Result moveFile(Metadata src, Metadata dest, ProgressListener listener) {
        try {
            if (configure() == false) {
                return new Result(false);
            }
            Kit kit = new Kit(config);
            // Despite the name, this uploads a local file; src.getPath() is a local path that must
            // exist.
            File srcFile = new File(src.getPath());
            if (srcFile.exists() == false) {
                return new Result(this.toError(null, "File Not Exist:" + src.getPath()));
            }
            long size = srcFile.length();
            // The file size decides whether the upload counts as large, and that choice is passed
            // with the listener to ProgressThrottle.
            boolean isLargeFile = RemoteFileProvider.isLargeFile(size);
            // The flag is cleared before uploading so an earlier cancellation does not affect this
            // transfer; an upload exception sets it to true.
            cancelled = false;
            // The upload target is the destination folder's path joined with the source file name.
            String uploadPath = FileUtils.joinPath(dest.getPath(), src.getName());
            String folderId = null;
            try {
                folderId = kit.uploadFile2(src.getPath(), uploadPath, 0, new ProgressThrottle(this, listener, isLargeFile, size, 1));
                if (FileUtils.isNullOrEmpty(folderId)) {
                    return new Result(this.toError(null, IconResolver.getString(context, R.string.wrapper_failed_upload)));
                }
            } catch (Exception e) {
                cancelled = true;
                return new Result(this.toError(e, IconResolver.getString(context, R.string.wrapper_failed_upload)));
            }
            // The result is a file item named after the source, stored under the returned id, with
            // dest as its parent.
            Metadata file2 = dest.clone();
            file2.setName(src.getName());
            file2.setPath(folderId);
            file2.fileId = folderId;
            file2.parent = dest;
            file2.isDirectory = false;
            return new Result(true, file2);
        } catch (Exception e) {
            return new Result(this.toError(e, IconResolver.getString(context, R.string.wrapper_failed_upload)));
        }
    }

    /**
     * Uses the exception's message; only when that message is null does it fall back to msg, or to
     * the unknown-error string when msg is empty. The code is always 0.
     */
    public final CodedException toError(Exception e, String msg) {
        String errMsg = "";
        if (e != null) {
            errMsg = e.getMessage();
        }
        if (errMsg == null) {
            if (FileUtils.isNullOrEmpty(msg)) {
                errMsg = IconResolver.getString(context, R.string.wrapper_unknown_error);
            }
            else {
                errMsg = msg;
            }
        }
        return new CodedException(errMsg, 0);
    }

    public final Metadata toMetadata(FileMeta m) {
        Metadata file = new Metadata();
        file.serverId = serverInfo.id;
        file.protocolType = ProtocolType.ProtocolTypePcloud;

        // The FileMeta path is used both as path and as fileId, which is why other methods pass
        // getPath() as an id.
        file.setPath(m.path);
        file.fileId = m.path;
        file.setName(m.name);
        try  {
            file.thumbnailLink = m.thumblink;
            if (m.isDirectory) {
                file.isDirectory = true;
            }
            else {
                file.isDirectory = false;
                // Only files copy fileSize; directories keep the default.
                file.fileSize = m.fileSize;
            }

            // The source time is seconds as a double; multiplying by 1000 gives milliseconds, e.g.
            // 12.5 becomes 12500.
            long now = (long) (m.modificationTime * 1000.0);
            file.modifiedTime = now;
        }
        catch (Exception e)  {
            // A failure here is logged and the partly filled item is still returned.
            Log.e("[FileBrowser]", e.getMessage(), e);
        }
        return file;
    }

    public static boolean isSkippedEntry(FileMeta m) {
        // Null entries and entries named empty, "." or ".." are hidden from listings and search
        // results.
        if (m == null) {
            return true;
        }

        String name = m.name;
        return FileUtils.isNullOrEmpty(name) || name.equals(".") || name.equals("..");
    }

    public final boolean configure() {
        ServerInfo si = serverInfo;
        // Without a stored token the browser login is started and false returned; every caller
        // then returns early without touching the server.
        String token = si.getProperty("PCLOUD_ACCESS_TOKEN");
        if (FileUtils.isNullOrEmpty(token)) {
            PcloudStorageWrapper.startLogin(context, si);
            return false;
        }
        // A fresh Config is built on each call, so token or host changes stored on serverInfo take
        // effect on the next operation.
        this.config = new Config();
        this.config.protocol = 11;
        this.config.accToken = token;

        this.config.host = si.getProperty("PCLOUD_API_HOST");
        this.config.driveId = si.getProperty("PCLOUD_LOCATION_ID");
        // Unset host and location id fall back to defaults.
        if (FileUtils.isNullOrEmpty(this.config.host)) {
            this.config.host = "api.pcloud.com";
        }
        if (FileUtils.isNullOrEmpty(this.config.driveId)) {
            this.config.driveId = "1";
        }
        return true;
    }

    public static void startLogin(Context context, ServerInfo dataInfo)  {
        try {
            // Builds the OAuth authorization request with the encoded redirect address and
            // BoxConfig.authState as the state value.
            String redirectUrl = "https://www.app-site.example/pcloud/auth.php";
            String callbackUrl = Uri.encode(redirectUrl);
            String url = "https://my.pcloud.com/oauth2/authorize?client_id=" + "YOUR_PCLOUD_CLIENT_ID" + "&response_type=code&redirect_uri=" + callbackUrl + "&state=" + BoxConfig.authState;

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The server and context are stored in PcloudLoginActivity's static fields before the
            // browser is opened.
            PcloudLoginActivity.serverInfo = dataInfo;
            PcloudLoginActivity.context = context;
            context.startActivity(browserIntent);
        }
        catch (Exception e)  {
            // Failures, such as no app able to open the address, are only logged.
            Log.e("[FileBrowser]", e.getMessage(), e);
        }
    }
}
