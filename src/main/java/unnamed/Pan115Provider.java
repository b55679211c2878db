/*
 * Connects the file browser to a remote drive through the native Kit client. Every remote
 * operation first calls initConfig, which runs refreshTokens to bring the access and refresh
 * tokens stored in the ServerInfo properties up to date, then builds the shared config field that
 * each new Kit is constructed from. Listing and search results arrive as FileMeta records and pass
 * through toMetadata. Failures become a CodedException through buildError. The inherited cancelled
 * flag is checked inside loops and cleared by some methods. Thumbnails and subtitles are
 * downloaded over HTTP into local cache files, while links and video playback go through
 * loadPlayback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.Kit;
import com.alrinex.ndklibs.NativeServerCopyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import np.NPFog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nothing in this class keeps per-request state except config and the inherited cancelled flag, so
 * a provider instance is expected to run one operation at a time; each method builds its own Kit.
 */
public final class Pan115Provider extends RemoteFileProvider {

    public static final int NO_ERROR = 0;
    /**
     * Replaced on every successful initConfig; a Kit built from it sees the tokens and expiry read
     * at that moment, so initConfig must run before a Kit is created.
     */
    public Config config;

    static {
        Loggers.forClass(Pan115Provider.class);
    }
    /**
     * Returns true for a null entry, a null or empty name, "." and "..", so callers can skip
     * anything that is not a real child. For example, a name of "notes.txt" gives false and a name
     * of ".." gives true.
     */
    public static boolean isDotEntry(FileMeta fileMeta){
        if(fileMeta != null){
            String name = fileMeta.name;
            if( !FileUtils.isNullOrEmpty(name) && !name.equals(".") && !name.equals("..")){
                return false;
            }
        }
        return true;
    }

    public static boolean isHttpUrl(String rawUrl) {
        if (FileUtils.isNullOrEmpty(rawUrl)) {
            return false;
        }
        Uri uri = Uri.parse(rawUrl);
        return ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))
                && FileUtils.isNotEmpty(uri.getHost());
    }
    
    /**
     * The dialog is shown only when the static hostActivity is set; otherwise it is built and then
     * dropped without any message. The login handler receives the same serverInfo and context.
     */
    public static void showLoginDialog(Context context, ServerInfo serverInfo){

        Pan115LoginFragment dialog = new Pan115LoginFragment();
        dialog.serverInfo = serverInfo;
        dialog.loginHandler = new Pan115LoginHandler(serverInfo, context);
        FragmentActivity activity = Pan115LoginFragment.hostActivity;
        if (activity != null) {
            dialog.setStyle(0, R.style.AppDialogFragmentTheme);
            dialog.show(activity.getSupportFragmentManager(), "Pan115LoginFragment");
        }

    }

    /**
     * Reads serverInfo for the server id, so the provider's serverInfo must be set. Any exception
     * after the name and ids are copied is logged, and the partly filled Metadata is still
     * returned.
     */
    public Metadata toMetadata(FileMeta fileMeta){
        Metadata metadata = new Metadata();
        metadata.serverId = this.serverInfo.id;
        metadata.protocolType = ProtocolType.ProtocolTypePan115;
        
        String name = fileMeta.name;
        metadata.setPath(fileMeta.path);
        metadata.fileId = fileMeta.fsid;
        metadata.setName(name);
        metadata.pickCode = fileMeta.pickCode;
        try {
            String thumb = fileMeta.thumblink;
            if(thumb != null && !thumb.equals("")){
                metadata.thumbnailUrl = fileMeta.thumblink;
            }else{
                metadata.thumbnailUrl = fileMeta.thumblink;
            }
            // Only files get a size; a directory keeps whatever default size Metadata starts with.
            if(fileMeta.isDirectory){
                metadata.directory = true;
            }else{
                metadata.directory = false;
                metadata.size = fileMeta.fileSize;
            }
            // Converts seconds held as a double into milliseconds and truncates the result. For
            // example, 1700000000.25 becomes 1700000000250.
            metadata.lastModified = (long) ( fileMeta.modificationTime * 1000.0);
            
        } catch (Exception e) {
            Log.e("[FileBrowser]", e.getMessage(), e);
        }
        return metadata;
    }

    /**
     * Returns false, and keeps any config from an earlier call, when refreshTokens fails. The
     * tokens are read only after the refresh because refreshTokens may have written new values
     * into the properties.
     */
    public boolean initConfig(){
        if(!refreshTokens(this.serverInfo)){
            return false;
        }

        ServerInfo serverInfo = this.serverInfo;
        String accToken = serverInfo.getString("PAN115_ACCESS_TOKEN");
        String refToken = serverInfo.getString("PAN115_REFRESH_TOKEN");
        // Missing tokens become empty strings, so the Config never holds null token fields.
        if (accToken == null) {
            accToken = "";
        }
        if (refToken == null) {
            refToken = "";
        }
        long expireTime = serverInfo.getLong("PAN115_ACCESS_EXPIRE");
        this.config = new Config();
        this.config.protocol = 9;
        this.config.accToken = accToken;
        this.config.refToken = refToken;
        this.config.expireTime = expireTime;
        this.config.userAgent = "";

        return true;
    }
    
    @Override
    public Result getDetails(Metadata metadata) {
        // The same list serves as the empty result on early exits, so an authorization failure
        // yields an empty listing rather than an error.
        ArrayList listEntries = new ArrayList();
        try {
            if (!this.initConfig()) {
                return new Result(listEntries);
            }
            // The folder is addressed by fileId first and by path only when fileId is empty. The
            // root from getRoot has both set to "115root".
            String folderPath = metadata.getFileId();
            if (FileUtils.isNullOrEmpty(folderPath)) {
                folderPath = metadata.getPath();
            }
            Kit pan115Client = new Kit(this.config);
            FileMeta[] fileMetaArray = null;
            // Stays 0 when the exception message is not a number. Zero falls outside the retried
            // range, so the original exception is rethrown.
            long expireCode = 0;
            try {
                fileMetaArray = pan115Client.contentsOfDirectory(folderPath);
            } catch (Exception e) {
                try {
                    expireCode = Long.parseLong(e.getMessage());
                }
                catch (Exception ignored) {}
                // Only token errors are retried after forcing a token refresh
                if (expireCode < 40140114 || expireCode > 40140126) {
                    throw e;
                }
                // Writing "0" as the stored expiry makes refreshTokens pass zero as the expiry to
                // the native check on the next call.
                this.serverInfo.getProperties().put("PAN115_ACCESS_EXPIRE", "0");
                if (this.refreshTokens(this.serverInfo)) {
                    // initConfig runs refreshTokens a second time before it rebuilds config. Only
                    // one retry is made; if the second listing also throws, the outer catch turns
                    // the exception into an error result.
                    this.initConfig();
                    pan115Client = new Kit(this.config);
                    fileMetaArray = pan115Client.contentsOfDirectory(folderPath);
                } else {
                    return new Result(listEntries);
                }
            }
            for (FileMeta fileMeta : fileMetaArray) {
                // The flag is cleared so that the next operation is not cancelled as well. The
                // caller gets an empty Result instead of the entries collected so far.
                if (this.cancelled) {
                    this.cancelled = false;
                    return new Result();
                }
                if (Pan115Provider.isDotEntry(fileMeta)) continue;
                Metadata childMetadata = this.toMetadata(fileMeta);
                childMetadata.parent = metadata;
                listEntries.add(childMetadata);
            }
            return new Result(listEntries);
        }
        catch (Exception e) {
            Log.e("[FileBrowser]", e.getMessage(), e);
            // buildError prefers the exception's own message and falls back to the given resource
            // string only when that message is empty.
            return new Result(this.buildError(e, this.context.getString(NPFog.d(2100678186))));
        }
    }

    @Override
    public Result rename(Metadata metadata,  String string) {
            // The returned item is a clone of the input, renamed, marked as a file, and given the
            // input as its parent.
            Metadata original = metadata.clone();
            original.setName(string);
            original.directory = false;
            original.parent = metadata;
            try {
                this.initConfig();
                Kit pan115Client = new Kit(this.config);
                // Trailing dots are removed from the name only for the remote path. The local temp
                // file keeps the name exactly as given.
                String remotePath = FileUtils.joinPath(metadata.getPath(), FileUtils.stripTrailingDots(string));
                String localPath = FileUtils.joinPath(AppPaths.tempDir(this.context), string);
                File file = new File(localPath);
                // Deleting and then recreating the file guarantees that a zero-byte file is
                // uploaded, even when a leftover file with the same name is in the temp directory.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                String result = pan115Client.uploadFile2(localPath, remotePath, 0L, new EmptyUploadCallback());
                file.delete();
                // An empty return from the upload is treated as failure. Otherwise the returned
                // value becomes the path of the returned item, and later calls use that path as
                // the remote id.
                if (FileUtils.isNullOrEmpty(result)) {
                    return new Result(this.buildError(null, IconResolver.getString(this.context, R.string.folderlist_failed_create_file)));
                }
                original.setPath(result);
            }
            catch (Exception e) {
                return new Result(e);
            }
            return new Result(true, original);
    }

    @Override
    public Result createFolder2(Metadata metaDataFrom, String newDirPath) {
            // The parent's clone is renamed to the new folder name. The parent is addressed by its
            // fileId, not its path.
            Metadata original = ((Metadata)metaDataFrom).clone();
            try {
                this.initConfig();
                original.parent = (Metadata)metaDataFrom;
                original.setName(newDirPath);
                Kit pan115Client = new Kit(this.config);
                String result = pan115Client.createFolder2(metaDataFrom.getFileId(), newDirPath);
                if (FileUtils.isNullOrEmpty(result)) {
                    return new Result(false, original, this.buildError(null, IconResolver.getString(this.context, R.string.folderlist_failed_create_folder)));
                }
                // The value returned by the client is stored as both path and fileId, because
                // other methods here use getPath as the remote id.
                original.setPath(result);
                original.fileId = result;
            }
            catch (Exception e) {
                return new Result(false, original, this.buildError(e, IconResolver.getString(this.context, R.string.folderlist_failed_create_folder)));
            }
            return new Result(true, original);
    }

    @Override
    public Result deleteFiles(List list) {

        try {
            // An empty list succeeds without touching the network or the tokens.
            if(list.size() <= 0){
                return new Result(true);
            }
            this.initConfig();
            Kit pan115Client = new Kit(this.config);
            for (Metadata deleteMetaData : (List<Metadata>) list) {
                // A cancel stops the loop. Items already handled stay deleted, and the method
                // still returns success.
                if (this.cancelled) {
                    break;
                }
                if(deleteMetaData.getPath() == null || deleteMetaData.getPath().equals("")){
                    continue;
                }
                // Each item is addressed by its path as the id, together with its parent's path,
                // so parent must be set. A null parent throws inside the loop, and the outer catch
                // then ends the whole batch, leaving earlier items deleted.
                if (deleteMetaData.directory) {
                    pan115Client.deleteFolder2(deleteMetaData.getPath(), deleteMetaData.parent.getPath());
                    try {
                        // After the remote delete, the matching local cache file is also removed.
                        // A failure there is only logged, so it never undoes or stops the remote
                        // deletion.
                        deleteMetaData = CacheMetaFactory.cacheFor(this.context, deleteMetaData, this.serverInfo, false);
                        new File(deleteMetaData.getPath()).delete();
                    }
                    catch (Exception e) {
                        Log.e("[FileBrowser]", e.getMessage(), e);
                    }
                    continue;
                }
                pan115Client.deleteFile2(deleteMetaData.getPath(), deleteMetaData.parent.getPath());
                try {
                    deleteMetaData = CacheMetaFactory.cacheFor(this.context, deleteMetaData, this.serverInfo, false);
                    new File(deleteMetaData.getPath()).delete();
                }
                catch (Exception e) {
                    Log.e("[FileBrowser]", e.getMessage(), e);
                }
            }
            return new Result(true);
        }
        catch (Exception e) {
            return LogUtils.errorResult(e, "[FileBrowser]", e, e);
        }
    }

    @Override
    public void startSearch(Metadata metadata, final String string, final HashSet pathSet,final SearchCallback searchCallback) {
        ArrayList searchResults = new ArrayList();
        try {
            this.initConfig();
            Kit pan115Client = new Kit(this.config);
            FileMeta[] fileMetaArray = pan115Client.searchForPan115(string);
            for (FileMeta fileMeta : fileMetaArray) {
                // On cancel, the flag is cleared and the method returns without calling the
                // callback, so partial results are discarded.
                if (this.cancelled) {
                    this.cancelled = false;
                    return;
                }
                if (Pan115Provider.isDotEntry(fileMeta) || pathSet.contains(fileMeta.path)) continue;
                Metadata searchMetaData = this.toMetadata(fileMeta);
                searchResults.add(searchMetaData);
            }
            if (searchResults.size() > 0) {
                searchCallback.onResults(searchResults);
            }
        }
        catch (Exception e) {
            // Errors are only logged, and the callback is never called in that case.
            Log.e("[FileBrowser]", e.getMessage(), e);
            this.buildError(e, IconResolver.getString(this.context, R.string.wrapper_failed_list_files));
        }
    }

    @Override
    public Result getRoot() {
        Metadata rootMetaData = new Metadata();
        // The same marker serves as both path and fileId, so any method that reads either field
        // gets "115root" for the root.
        rootMetaData.path = "115root";
        rootMetaData.fileId = "115root";
        rootMetaData.directory = true;
        rootMetaData.protocolType = ProtocolType.ProtocolTypePan115;
        rootMetaData.setName(this.serverInfo.name);
        rootMetaData.serverId = this.serverInfo.id;
        return new Result(rootMetaData);

    }

    /**
     * Downloads by pickCode into the local path of targetFile, using srcFile.size and a callback
     * that reports progress. Directories are refused before any network call.
     */
    @Override
    public Result copyFile2(Metadata srcFile, Metadata targetFile, ProgressListener progressListener) {
        try {
            this.initConfig();
            if (srcFile.directory) {
                return new Result(false);
            }
            Kit pan115Client = new Kit(this.config);
            boolean downloaded = pan115Client.downloadToLocal(srcFile.pickCode, targetFile.getPath(), srcFile.size, new DownloadProgressCallback(this, progressListener));
            // A failed download removes the partial local file before reporting the error.
            if (!downloaded) {
                FileUtils2.delete(new File(targetFile.getPath()));
                return new Result(this.buildError(null, IconResolver.getString(this.context, R.string.wrapper_failed_download)));
            }
            // The flag is read but not cleared here. A cancelled download deletes the local file,
            // and a completed one takes the remote modification time when that time is positive.
            if (!this.cancelled) {
                try {
                    long time = srcFile.lastModified;
                    File downloadedFile = new File(targetFile.getPath());
                    if (downloadedFile.exists() && time > 0L) {
                        downloadedFile.setLastModified(time);
                    }
                }
                catch (Exception time) {
                }
            } else {
                FileUtils2.delete(new File(targetFile.getPath()));
            }
            return new Result();
        }
        catch (Exception e) {
            new File(targetFile.getPath()).delete();
            return new Result(this.buildError(e, IconResolver.getString(this.context, R.string.wrapper_failed_download)));
        }
    }

    /**
     * Uploads the local file at uploadFile's path into parentFolder. The remote path is built from
     * the folder path and the file name.
     */
    @Override
    public Result moveFile(Metadata uploadFile,  Metadata parentFolder, ProgressListener progressListener) {
        String remotePath;
        try {
            this.initConfig();
            Kit pan115Client = new Kit(this.config);
            File file = new File(uploadFile.getPath());
            if (!file.exists()) {
                return new Result(this.buildError(null, "File Not Exist:" + uploadFile.getPath()));
            }
            long totalBytes = file.length();
            // The large-file decision and the total byte count are passed to the progress
            // callback, which reports against totalBytes.
            boolean isLargeFile = RemoteFileProvider.isLargeFile(totalBytes);
            // The flag is cleared before the upload so that a cancel left over from an earlier
            // operation cannot stop this one. If the upload throws, the flag is set to true.
            this.cancelled = false;
            remotePath = FileUtils.joinPath(parentFolder.getPath(), uploadFile.getName());
            String result;
            try {
                result = pan115Client.uploadFile2(uploadFile.getPath(), remotePath, 0L, new UploadProgressCallback(this, progressListener, isLargeFile, totalBytes));
            }
            catch (Exception e) {
                this.cancelled = true;
                return new Result(this.buildError(e, IconResolver.getString(this.context, R.string.wrapper_failed_upload)));
            }
            // The new item is cloned from the folder and turned into a file entry. The id returned
            // by the upload is used as both its path and its fileId.
            Metadata uploadMetaData = parentFolder.clone();
            uploadMetaData.setName(uploadFile.getName());
            uploadMetaData.setPath(result);
            uploadMetaData.fileId = result;
            uploadMetaData.parent = parentFolder;
            uploadMetaData.directory = false;
            return new Result(true, uploadMetaData);
        }
        catch (Exception e) {
            return new Result(this.buildError(e, IconResolver.getString(this.context, R.string.wrapper_failed_upload)));
        }
    }

    @Override
    public Result getThumbnail(Metadata metadata) {
        try {

            Metadata cacheMetaData = CacheMetaFactory.thumbnailCacheFor(this.context, metadata, this.serverInfo);

            String thumbUrl = metadata.thumbnailUrl;
            // An item without a thumbnail URL counts as success with no image, so callers do not
            // treat it as an error.
            if (FileUtils.isNullOrEmpty(thumbUrl)) {
                return new Result(true);
            }

            WebDavSession httpClient = new WebDavSession();

            RequestBuilder httpRequest = new RequestBuilder();
            httpRequest.url(thumbUrl);
            RequestSpec request = httpRequest.build();

            // A failed status, a missing body or a read error each return false. The response is
            // closed by try-with-resources on every path.
            try (HttpResponse videosResponse = new TaskRunner(httpClient, request).execute()) {
                if (!videosResponse.isSuccessful()) {
                    metadata.getName();
                    return new Result(false);
                }

                BodyStream videosResult = videosResponse.body;
                if (videosResult == null) {
                    metadata.getName();
                    return new Result(false);
                }
                try (BufferedInputStream videoStream = new BufferedInputStream(videosResult.byteStream());
                     FileOutputStream fs = new FileOutputStream(cacheMetaData.getPath())) {
                    byte[] filebuffer = new byte[8192];
                    int filelen = 0;
                    while ((filelen = videoStream.read(filebuffer, 0, 8192)) != -1) {
                        fs.write(filebuffer, 0, filelen);
                    }
                }
                catch (IOException e) {
                    metadata.getName();
                    return new Result(false);
                }

            } catch (IOException e) {
                e.getMessage();
                return new Result(false);
            }

            Pattern pattern = BitmapUtils.PATTERN;
            // If the cache file is not there, the method falls through to the final false.
            if (new File(cacheMetaData.getPath()).exists()) {
                Bitmap bitmap = new BitmapWriter(cacheMetaData.getPath(), 0).decode();
                if (bitmap != null) {
                    BitmapWriter.save(bitmap, cacheMetaData.getPath());
                }
                return new Result(bitmap != null, bitmap);
            }

        }
        catch (Exception e) {
            Log.e("[FileBrowser]", e.getMessage(), e);
        }
        return new Result(false);
    }

    @Override
    public Result getLink(Metadata metadata) {

        if (FileUtils.isVideo(metadata.getExtension())) {
            Result result = this.loadPlayback(metadata, "");
            Pan115Playback value = (Pan115Playback)result.value;
            return new Result(result.success, value == null ? null : value.url, result.error);
        }
        try {
            // Other files require a pick code and working authorization. Each failure returns a
            // Result built from an exception with a short message instead of throwing.
            String pickCode = metadata.pickCode;
            if (FileUtils.isNullOrEmpty(pickCode)) {
                return new Result(new Exception("115 pick code is empty."));
            }
            if (!this.initConfig()) {
                return new Result(new Exception("115 authentication is unavailable."));
            }
            Kit pan115Client = new Kit(this.config);
            String downloadUrl = pan115Client.loadStreamPlaylistForPan115(pickCode);
            if (FileUtils.isNullOrEmpty(downloadUrl)) {
                return new Result(new Exception("115 did not return a download URL."));
            }
            return new Result(true, downloadUrl);
        }
        catch (Exception e) {
            return new Result(e);
        }
    }

    @Override
    public Result createFile(Metadata metadata, String newFileName) {
        try {
            this.initConfig();
            Kit pan115Client = new Kit(this.config);
            String parentFolderId = metadata.parent.getPath();
            pan115Client.moveItemById(metadata.getPath(), parentFolderId, newFileName);
            return new Result(true);
        }
        catch (Exception e) {
            return LogUtils.errorResult(e, "[FileBrowser]", e, e);
        }
    }

    @Override
    public Result moveFiles(ArrayList list, Metadata metadata) {
        try {
            this.initConfig();
            Kit pan115Client = new Kit(this.config);
            for (Metadata metadata1 : (ArrayList<Metadata>) list) {
                String itemId = metadata1.getPath();
                String destParentFolderId = metadata.getPath();
                if (FileUtils.isNullOrEmpty(itemId) || FileUtils.isNullOrEmpty(destParentFolderId)) {
                    return new Result(false);
                }
                pan115Client.moveItemById(itemId, destParentFolderId, "");
            }
            return new Result(true);
        }
        catch (Exception e) {
            return new Result(e);
        }
    }

    @Override
    public Result serverSideCopy(Metadata source, Metadata destination, boolean overwrite, TaskCallback task) {
        if (source == null || destination == null || source.directory || destination.directory
                || FileUtils.isNotEmpty(source.linkTarget) || FileUtils.isNotEmpty(destination.linkTarget)
                || overwrite) {
            return new Result(new CodedException("115 server-side copy supports new regular files only.", 10016));
        }
        if (destination.parent == null || FileUtils.isNullOrEmpty(source.getPath())
                || FileUtils.isNullOrEmpty(destination.parent.getPath())
                || FileUtils.isNullOrEmpty(destination.getName())) {
            return new Result(new CodedException("Missing 115 server-side copy parameters.", 10015));
        }
        // A pending cancel is reported as an error without clearing the flag.
        if (this.cancelled) {
            return new Result(new CodedException("115 copy was cancelled.", 10015));
        }

        try {
            if (!this.initConfig()) {
                return new Result(new CodedException("Could not prepare 115 authorization for server-side copy.", 10015));
            }

            Kit pan115Client = new Kit(this.config);
            // The source is addressed by its path as the id, and the copy goes into the
            // destination's parent under the destination's name.
            NativeServerCopyResult nativeResult = pan115Client.serverCopyItemById(
                    source.getPath(),
                    destination.parent.getPath(),
                    destination.getName(),
                    false
            );
            if (nativeResult == null) {
                return new Result(new CodedException("115 returned no server-side copy result.", 10015));
            }
            if (nativeResult.status == 1) {
                return new Result(new CodedException(nativeResult.message, 10016));
            }
            if (nativeResult.status != 0) {
                // A failure without a message gets a generic text so that the exception always
                // carries a message.
                String message = FileUtils.isNullOrEmpty(nativeResult.message)
                        ? "115 server-side copy failed."
                        : nativeResult.message;
                return new Result(new CodedException(message, 10015));
            }

            // The copy's remote identifiers are cleared rather than filled in
            destination.setPath(null);
            destination.fileId = null;
            destination.pickCode = null;
            destination.remoteInfo = null;
            destination.thumbnailUrl = null;
            return new Result();
        } catch (Exception error) {
            return new Result(error);
        }
    }

    /**
     * The exception's message takes priority over errorMsg, and the unknown-error resource is used
     * only when both are empty. The code is always 115. For example, an exception with message "x"
     * and an errorMsg of "y" gives "x", and null with "" gives the unknown-error text.
     */
    public CodedException buildError(Exception exception, String errorMsg)
    {
        String string = exception == null ? "" : exception.getMessage();
        if (string == null || string.equals("")) {
            if (errorMsg == null || errorMsg.equals("")) {
               errorMsg = IconResolver.getString(this.context, R.string.wrapper_unknown_error);
            }
        } else {
            errorMsg = string;
        }
        return new CodedException(errorMsg, 115);
    }

    /**
     * Returns false only when there is no refresh token, or when the native check reports one of
     * three codes and the account service hands back the same refresh token. In both cases a
     * background task is posted. Every other path returns true, even when the check reported an
     * error and nothing new was fetched.
     */
    public boolean refreshTokens(ServerInfo serverInfo)
    {
        boolean needSave = false;
        String accToken = serverInfo.getString("PAN115_ACCESS_TOKEN");
        if (accToken == null){
            accToken = "";
        }
        String refToken = serverInfo.getString("PAN115_REFRESH_TOKEN");
        String newRefToken = "";
        String newAccToken = "";
        long newExpireTime = 0;
        if (refToken == null){
            refToken = "";
        }
        long expireTime = serverInfo.getLong("PAN115_ACCESS_EXPIRE");

        // Without a refresh token, nothing can be renewed locally, so a task is posted and the
        // caller stops.
        if (FileUtils.isNullOrEmpty(refToken)){
            UploadRunnable spaceCheckTask = new UploadRunnable(this, 2);
            TaskDispatcher.post(spaceCheckTask);
            return false;
        }

        Config tmpConfig = new Config();
        // The native call fills tmpConfig with the resulting tokens, the expiry and an errcode.
        // The stored expiry passed in is read from PAN115_ACCESS_EXPIRE, so "0" from getDetails
        // arrives here as zero.
        Kit.pan115CheckTokenExpireAndRefresh(refToken, accToken, expireTime, tmpConfig);

        if(tmpConfig.errcode > 0){
            String serverId = serverInfo.id;
            if(serverId != null && !serverId.isEmpty()){

                try{
                    Context context = this.context;
                    long mil_time = ApiUtils.getLoginTime(context);
                    // Tokens are requested from the account service only when the server has an id
                    // and a nonzero login time and the account is signed in.
                    if(mil_time != 0 && PreferencesUtils.isSignedIn(context)){

                        HashMap<String, Object> params = new HashMap();
                        params.put("sid", serverId);
                        Map<String, Object> response = null;
                        boolean received = false;

                        try{
                            response = ApiClient.post(this.context, "/ws/fetchtks", params);
                            received = true;
                        }catch (Exception e){
                            // A failed request leaves empty tokens and a zero expiry, so the
                            // adoption step below is skipped.
                            newAccToken = "";
                            newRefToken = "";
                            newExpireTime = 0;
                            Log.e("[FileBrowser]", e.getMessage(), e);
                        }

                        if(received && !ApiUtils.isError(response)){

                            try{
                                newRefToken = NumberUtils.asString(response.get("refreshToken"));
                                newAccToken = NumberUtils.asString(response.get("accessToken"));
                                newExpireTime = NumberUtils.asLong(response.get("expiredIn"));
                            }catch (Exception e){
                                Log.e("[FileBrowser]", e.getMessage(), e);
                            }

                        }
                    }
                }catch (Exception e){
                    Log.e("[FileBrowser]", e.getMessage(), e);
                }

            }

            // Fetched tokens replace the native result only when their expiry is positive and not
            // earlier. For example, a fetched expiry of 2000 against 1000 is adopted and sets
            // needSave, while 900 against 1000 is ignored.
            if(newExpireTime > 0){
                if(newExpireTime >= tmpConfig.expireTime){
                    needSave = true;
                    if(newRefToken != null){
                        tmpConfig.refToken = newRefToken;
                    }
                    if(newAccToken != null){
                        tmpConfig.accToken = newAccToken;
                    }
                    tmpConfig.expireTime = newExpireTime;
                }
            }

            if(tmpConfig.errcode == 40140116 || tmpConfig.errcode == 40140119 || tmpConfig.errcode == 40140120){
                // If the fetch failed, newRefToken is "" while refToken is known to be non-empty,
                // so the two differ, no task is posted, and execution continues to the save step.
                if(refToken.equals(newRefToken)){
                    RefreshRunnable2 spaceCheckTask = new RefreshRunnable2(this, 1);
                    TaskDispatcher.post(spaceCheckTask);
                    return false;
                }
            }
        }

        // Nothing is written unless the expiry grew or either token changed. For example, an
        // unchanged expiry of 1000 with identical tokens skips saving and notification entirely.
        if(tmpConfig.expireTime > expireTime || !accToken.equals(tmpConfig.accToken) || !refToken.equals(tmpConfig.refToken)){
            this.serverInfo.getProperties().put("PAN115_ACCESS_TOKEN", tmpConfig.accToken);
            this.serverInfo.getProperties().put("PAN115_REFRESH_TOKEN", tmpConfig.refToken);
            this.serverInfo.getProperties().put("PAN115_ACCESS_EXPIRE", String.valueOf(tmpConfig.expireTime));

            ServerDetailsDialog serverManager = new ServerDetailsDialog(this.context);
            serverManager.update(this.serverInfo);

            // Tokens adopted from the account service are not saved again through Marshaller; only
            // tokens produced by the native check are. A failed save is attempted once more.
            if(!needSave){
                boolean isSuccessful;
                isSuccessful = Marshaller.saveTokens(this.context, this.serverInfo.id, tmpConfig.refToken, tmpConfig.accToken, tmpConfig.expireTime);
                if(!isSuccessful){
                    isSuccessful = Marshaller.saveTokens(this.context, this.serverInfo.id, tmpConfig.refToken, tmpConfig.accToken, tmpConfig.expireTime);
                }
            }

            // Runs whenever the tokens changed, whichever source they came from.
            ServerSync.notifyChanged(this.context, false);
        }

        return true;
    }

    /**
     * Returns the subtitle files that were downloaded and fills displayNames with a label for each
     * one. Any failure before the loop returns an empty list, and a failure inside the loop skips
     * only that item.
     */
    public ArrayList loadSubtitles(Metadata metadata, HashMap displayNames) {
        ArrayList<File> subtitles = new ArrayList<>();
        try {
            if (FileUtils.isNullOrEmpty(metadata.pickCode) || !this.initConfig()) {
                return subtitles;
            }
            Kit pan115Client = new Kit(this.config);
            JSONArray items = new JSONArray(pan115Client.loadVideoSubtitlesForPan115(metadata.pickCode));

            // All downloads share a 20 second read timeout and one overall deadline
            WebDavConfig httpConfig = new WebDavConfig();
            httpConfig.readTimeout = NetRequestTimeout.toMillis(20L, TimeUnit.SECONDS);
            WebDavSession httpClient = new WebDavSession(httpConfig);
            // One deadline covers the whole loop. Items still waiting when it passes are not
            // attempted.
            long deadlineNanos = System.nanoTime() + TimeUnit.SECONDS.toNanos(20L);
            for (int i = 0; i < items.length(); i++) {
                if (System.nanoTime() >= deadlineNanos) {
                    break;
                }

                HttpResponse downloadResponse = null;
                File subtitleFile = null;
                boolean added = false;
                try {
                    JSONObject item = items.getJSONObject(i);
                    String url = item.optString("url");
                    if (!isHttpUrl(url)) {
                        continue;
                    }

                    String fileName = item.optString("fileName");
                    // The extension is resolved in order: from fileName, then from type when that
                    // is empty, then from title when the result is not allowed, then from the URL
                    // path when the result is still empty. For example, fileName "a.txt" with
                    // title "b.ass" gives "txt" first, which is not allowed, and then "ass".
                    String extension = PathUtils.getExtension(fileName).toLowerCase(Locale.ROOT);
                    if (extension.isEmpty()) {
                        extension = item.optString("type").toLowerCase(Locale.ROOT);
                    }
                    List<String> extensions = Arrays.asList("srt", "vtt", "ass", "ssa");
                    if (!extensions.contains(extension)) {
                        extension = PathUtils.getExtension(item.optString("title")).toLowerCase(Locale.ROOT);
                    }
                    if (extension.isEmpty()) {
                        extension = PathUtils.getExtension(Uri.parse(url).getPath()).toLowerCase(Locale.ROOT);
                    }
                    if (!extensions.contains(extension)) {
                        continue;
                    }
                    // A non-empty title replaces the file name in the label and the temp name. An
                    // item with neither is labelled by its 1-based position, such as "Subtitle 3".
                    String title = item.optString("title");
                    if (!title.isEmpty()) {
                        fileName = title;
                    }
                    if (fileName.isEmpty()) {
                        fileName = "Subtitle " + (i + 1);
                    }

                    RequestBuilder downloadRequest = new RequestBuilder();
                    downloadRequest.url(url);
                    RequestSpec request = downloadRequest.build();
                    TaskRunner requestCall = new TaskRunner(httpClient, request);
                    // Each request gets only the time left before the shared deadline, never less
                    // than one nanosecond, so a late item still gets a positive timeout.
                    requestCall.timeout.setTimeout(
                            Math.max(1L, deadlineNanos - System.nanoTime()),
                            TimeUnit.NANOSECONDS
                    );
                    downloadResponse = requestCall.execute();
                    if (!downloadResponse.isSuccessful()) {
                        continue;
                    }
                    BodyStream body = downloadResponse.body;
                    // A declared length over 10 MiB, which is 10485760 bytes, is skipped before
                    // reading. The running count below enforces the same cap while streaming.
                    if (body == null || body.contentLength() > 10L * 1024L * 1024L) {
                        continue;
                    }

                    // Keeps letters, digits, dots, underscores, spaces and hyphens, and replaces
                    // everything else. For example, "ep:1/2" becomes "ep_1_2". The result is then
                    // cut to 50 characters for the temp file prefix.
                    String safeTitle = fileName.replaceAll("[^\\p{L}\\p{N}._ -]", "_");
                    if (safeTitle.length() > 50) {
                        safeTitle = safeTitle.substring(0, 50);
                    }
                    subtitleFile = File.createTempFile("pan115-" + safeTitle + "-", "." + extension, this.context.getCacheDir());
                    try (InputStream input = body.byteStream();
                         FileOutputStream output = new FileOutputStream(subtitleFile)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        int total = 0;
                        while ((length = input.read(buffer)) != -1) {
                            total += length;
                            if (total > 10 * 1024 * 1024) {
                                throw new IOException("Subtitle too large");
                            }
                            output.write(buffer, 0, length);
                        }
                        // Continuing here closes both streams first. The finally block then
                        // deletes the empty file because added is still false.
                        if (total == 0) {
                            continue;
                        }
                    }

                    subtitles.add(subtitleFile);
                    displayNames.put(subtitleFile, "115 · " + fileName + "." + extension);
                    added = true;
                    // Closing here and clearing the reference keeps the finally block from closing
                    // the response a second time.
                    downloadResponse.close();
                    downloadResponse = null;
                } catch (Exception exception) {
                    // A failing subtitle is skipped
                } finally {
                    if (downloadResponse != null) {
                        try {
                            downloadResponse.close();
                        } catch (Exception exception) {
                        }
                    }
                    // Any item that failed after its temp file was created leaves no file behind.
                    if (!added && subtitleFile != null) {
                        subtitleFile.delete();
                    }
                }
            }
        } catch (Exception exception) {
        }
        return subtitles;
    }

    /**
     * Missing input and failed authorization are thrown and caught here, so every failure returns
     * as a Result that carries the exception. A null optionId is sent as "". The client's reply is
     * parsed as JSON into a Pan115Playback.
     */
    public Result loadPlayback(Metadata metadata, String optionId) {
        try {
            if (FileUtils.isNullOrEmpty(metadata.pickCode)) {
                throw new Exception("115 pick code is empty.");
            }
            if (!this.initConfig()) {
                throw new Exception("115 authentication is unavailable.");
            }

            Kit pan115Client = new Kit(this.config);
            String details = pan115Client.loadVideoPlaybackForPan115(metadata.pickCode, optionId == null ? "" : optionId);
            return new Result(new Pan115Playback(new JSONObject(details)));
        } catch (Exception exception) {
            return new Result(exception);
        }
    }


}
