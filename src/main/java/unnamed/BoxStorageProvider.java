/*
 * Adapts the Box SDK to the app's RemoteFileProvider operations: listing, thumbnails, stream
 * links, moves, deletes, uploads, downloads, copies, renames, folder creation and search. Every
 * operation gets a BoxClient through getClient, which reuses one OAuth-backed client per Box
 * account from a static cache, so tokens persisted by BoxTokenStorage are shared across provider
 * instances. Items are addressed by Box ids stored in Metadata.path, not by slash paths.
 * toMetadata and buildMetadata turn SDK items into Metadata for results. Loops poll the inherited
 * cancelled flag, and failures come back as Result objects instead of being thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.box.sdkgen.box.errors.BoxAPIError;
import com.box.sdkgen.box.oauth.BoxOAuth;
import com.box.sdkgen.box.oauth.GetAuthorizeUrlOptions;
import com.box.sdkgen.box.oauth.OAuthConfig;
import com.box.sdkgen.client.BoxClient;
import com.box.sdkgen.managers.files.CopyFileRequestBody;
import com.box.sdkgen.managers.files.CopyFileRequestBodyParentField;
import com.box.sdkgen.managers.files.FilesManager;
import com.box.sdkgen.managers.files.GetFileThumbnailByIdExtension;
import com.box.sdkgen.managers.files.GetFileThumbnailByIdQueryParams;
import com.box.sdkgen.managers.files.UpdateFileByIdRequestBody;
import com.box.sdkgen.managers.files.UpdateFileByIdRequestBodyParentField;
import com.box.sdkgen.managers.folders.CreateFolderRequestBody;
import com.box.sdkgen.managers.folders.CreateFolderRequestBodyParentField;
import com.box.sdkgen.managers.folders.DeleteFolderByIdQueryParams;
import com.box.sdkgen.managers.folders.GetFolderItemsQueryParams;
import com.box.sdkgen.managers.folders.UpdateFolderByIdRequestBody;
import com.box.sdkgen.managers.folders.UpdateFolderByIdRequestBodyParentField;
import com.box.sdkgen.managers.search.SearchForContentQueryParams;
import com.box.sdkgen.managers.uploads.UploadFileRequestBody;
import com.box.sdkgen.managers.uploads.UploadFileRequestBodyAttributesField;
import com.box.sdkgen.managers.uploads.UploadFileRequestBodyAttributesParentField;
import com.box.sdkgen.managers.uploads.UploadFileVersionRequestBody;
import com.box.sdkgen.managers.uploads.UploadFileVersionRequestBodyAttributesField;
import com.box.sdkgen.networking.retries.BoxRetryStrategy;
import com.box.sdkgen.schemas.filebase.FileBase;
import com.box.sdkgen.schemas.filefull.FileFull;
import com.box.sdkgen.schemas.files.Files;
import com.box.sdkgen.schemas.folderbase.FolderBase;
import com.box.sdkgen.schemas.folderfull.FolderFull;
import com.box.sdkgen.schemas.item.Item;
import com.box.sdkgen.schemas.items.Items;
import com.box.sdkgen.schemas.searchresultitem.SearchResultItem;
import com.box.sdkgen.schemas.searchresults.SearchResults;
import com.box.sdkgen.schemas.searchresultsresponse.SearchResultsResponse;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class BoxStorageProvider extends RemoteFileProvider {
    /**
     * Shared by every provider instance in the process and keyed by the Box user id, or by the
     * server id when that is absent. ConcurrentHashMap lets threads look up and create clients
     * without extra locking.
     */
    public static final ConcurrentHashMap<String, BoxClientHolder> clientCache = new ConcurrentHashMap<>();

    public BoxStorageProvider(Context context, ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
        this.context = context;
    }

    /**
     * Resolves the account key, preferring the stored Box user id property and falling back to the
     * server id. It then returns the cached client for that key, building one with
     * createOAuthClient on first use. Returns null when neither id is available.
     */
    public final BoxClient getClient() {
        String accountId = serverInfo == null ? null : serverInfo.getProperty("BOX_USER_ID_KEY");
        if (!FileUtils.isNotEmpty(accountId)) {
            accountId = serverInfo == null ? "" : serverInfo.id;
        }
        if (FileUtils.isNullOrEmpty(accountId)) {
            ErrorLogger.log("Box account ID is missing");
            return null;
        }
        return clientCache.computeIfAbsent(accountId, ignored -> createOAuthClient()).client;
    }

    /**
     * Builds a client holder whose OAuth config persists tokens through a BoxTokenStorage bound to
     * this context and server.
     */
    public final BoxClientHolder createOAuthClient() {
        if (serverInfo == null) {
            ErrorLogger.log("Box server information is missing");
            return null;
        }
        OAuthConfig config = new OAuthConfig.Builder(BoxConfig.CLIENT_ID, BoxConfig.CLIENT_SECRET)
                .tokenStorage(new BoxTokenStorage(context, serverInfo))
                .build();
        return new BoxClientHolder(new BoxOAuth(config));
    }

    public final void startLogin() {
        Context context = this.context;
        ServerInfo serverInfo = this.serverInfo;
        // Remember when and for which server the OAuth flow was started
        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences("box_oauth_pending", 0).edit()
                .putLong("started_at", System.currentTimeMillis());
        // A missing server id removes any server_id left by an earlier attempt, so the pending
        // record never names a stale server.
        if (serverInfo != null && FileUtils.isNotEmpty(serverInfo.id)) {
            editor.putString("server_id", serverInfo.id);
        } else {
            editor.remove("server_id");
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        // This config has no token storage because the auth object is used here only to build the
        // authorization URL.
        OAuthConfig config = new OAuthConfig(BoxConfig.CLIENT_ID, BoxConfig.CLIENT_SECRET);
        BoxOAuth auth = new BoxOAuth(config);
        GetAuthorizeUrlOptions options = new GetAuthorizeUrlOptions.Builder()
                .redirectUri(BoxConfig.REDIRECT_URI)
                .state("owlfiles-box")
                .build();
        // Opens the authorization URL with a VIEW intent, which hands the user to a browser. The
        // flow then continues outside this method through the redirect URI.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(auth.getAuthorizeUrl(options))));
    }

    @Override
    public final Result getRoot() {
        Metadata metadata = new Metadata();
        metadata.protocolType = ProtocolType.ProtocolTypeBox;
        // The Box API addresses the root folder with id "0", and every other path in this provider
        // is likewise an item id.
        metadata.path = "0";
        metadata.setName("Box");
        metadata.directory = true;
        metadata.serverId = serverInfo.id;
        return new Result(true, metadata);
    }

    /**
     * Lists a folder using marker paging, 200 entries per page, requesting only the fields
     * toMetadata needs. For example, a folder with 450 entries takes three requests returning 200,
     * 200 and 50; the last has an empty next marker, which ends the loop. Entries that toMetadata
     * rejects are skipped, and each kept entry gets the listed folder as parent.
     */
    @Override
    public final Result getDetails(Metadata metadata) {
        try {
            List<Metadata> list = new ArrayList<>();
            String marker = null;
            do {
                GetFolderItemsQueryParams params = new GetFolderItemsQueryParams.Builder()
                        .fields(Arrays.asList("id", "type", "size", "name", "modified_at"))
                        .usemarker(true)
                        .marker(marker)
                        .limit(200L)
                        .build();
                Items result = getClient().getFolders().getFolderItems(metadata.getPath(), params);
                if (result.getEntries() != null) {
                    for (Item entry : result.getEntries()) {
                        if (cancelled) {
                            break;
                        }
                        Metadata itemMetadata = toMetadata(entry);
                        if (itemMetadata != null) {
                            itemMetadata.parent = metadata;
                            list.add(itemMetadata);
                        }
                    }
                }
                // Clearing the marker on cancel ends the loop, and the entries gathered so far are
                // still returned as a success.
                marker = cancelled ? null : result.getNextMarker();
            } while (FileUtils.isNotEmpty(marker));
            return new Result(true, list);
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /**
     * Downloads a PNG thumbnail of at most 256 by 256 pixels into the cache location given by
     * CacheMetaFactory, then decodes it into a Bitmap. A null decode yields a failed Result.
     */
    @Override
    public final Result getThumbnail(Metadata metadata) {
        File thumbnailFile = null;
        try {
            Metadata thumbnail = CacheMetaFactory.thumbnailMetadata(context, metadata, serverInfo);
            thumbnailFile = new File(thumbnail.getPath());
            // Removing any earlier thumbnail first means a failed download cannot leave an old
            // image behind to be decoded.
            FileUtils2.deleteFile(thumbnailFile);
            GetFileThumbnailByIdQueryParams params = new GetFileThumbnailByIdQueryParams.Builder()
                    .maxHeight(256L)
                    .maxWidth(256L)
                    .build();
            try (InputStream inputStream = getClient().getFiles()
                    .getFileThumbnailById(metadata.getPath(), GetFileThumbnailByIdExtension.PNG, params);
                 OutputStream outputStream = CharClass.openOutputStream(thumbnailFile)) {
                // Copies in 64 KiB chunks until read returns -1. A cancel throws, so the catch
                // block deletes the partly written file.
                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = inputStream.read(buffer)) >= 0) {
                    if (cancelled) {
                        throw new IOException("Box operation cancelled");
                    }
                    outputStream.write(buffer, 0, len);
                }
            }
            Bitmap bitmap = DeviceUtils.decodeBitmap(1080, thumbnailFile.getPath());
            return bitmap == null ? new Result(false) : new Result(true, bitmap);
        } catch (Exception e) {
            Log.e("[Explorer]", e.getMessage(), e);
            // thumbnailFile is still null only when building the cache metadata failed, before any
            // file was named.
            if (thumbnailFile != null) {
                FileUtils2.deleteFile(thumbnailFile);
            }
            return new Result(e);
        }
    }

    /**
     * Asks Box for a direct download URL for the file id. The URL is stored on the metadata's
     * streamUrl and also returned. An empty URL is reported as an IOException.
     */
    @Override
    public final Result getLink(Metadata metadata) {
        try {
            String downloadUrl = getClient().getDownloads().getDownloadFileUrl(metadata.getPath());
            if (FileUtils.isNullOrEmpty(downloadUrl)) {
                return new Result(new IOException("Failed to get Box stream URL"));
            }
            metadata.streamUrl = downloadUrl;
            return new Result(true, downloadUrl);
        } catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Explorer]", e, e);
        }
    }

    /**
     * Moves each item by setting its parent to the target folder's id, using the folder or the
     * file update call as the item type requires. Items are handled in order, and the first cancel
     * or error stops the loop; earlier items stay moved. Each moved item's path is set to the id
     * Box returns.
     */
    @Override
    public final Result moveFiles(ArrayList<Metadata> srcMetaList, Metadata tgtMeta) {
        try {
            for (Metadata metadata : srcMetaList) {
                if (cancelled) {
                    return new Result(new IOException("Box move cancelled"));
                }
                if (metadata.directory) {
                    UpdateFolderByIdRequestBodyParentField parent =
                            new UpdateFolderByIdRequestBodyParentField.Builder()
                                    .id(tgtMeta.getPath())
                                    .build();
                    com.box.sdkgen.schemas.folderfull.FolderFull folder =
                            getClient().getFolders().updateFolderById(
                                    metadata.getPath(),
                                    new UpdateFolderByIdRequestBody.Builder().parent(parent).build());
                    metadata.setPath(folder.getId());
                } else {
                    UpdateFileByIdRequestBodyParentField parent =
                            new UpdateFileByIdRequestBodyParentField.Builder()
                                    .id(tgtMeta.getPath())
                                    .build();
                    FileFull updatedFile =
                            getClient().getFiles().updateFileById(
                                    metadata.getPath(),
                                    new UpdateFileByIdRequestBody.Builder().parent(parent).build());
                    metadata.setPath(updatedFile.getId());
                }
            }
            return new Result();
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /**
     * Deletes items in order. Folders are deleted recursively, so non-empty folders go with their
     * contents. A cancel or error stops at that item, and earlier deletions stay done.
     */
    @Override
    public final Result deleteFiles(List<Metadata> metaList) {
        try {
            for (Metadata metadata : metaList) {
                if (cancelled) {
                    return new Result(new IOException("Box delete cancelled"));
                }
                if (metadata.directory) {
                    getClient().getFolders().deleteFolderById(metadata.getPath(),
                            new DeleteFolderByIdQueryParams.Builder().recursive(true).build());
                } else {
                    getClient().getFiles().deleteFileById(metadata.getPath());
                }
            }
            return new Result();
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /**
     * Starts with the one conflict retry still unused.
     */
    @Override
    public final Result uploadFile(Metadata srcMeta, Metadata tgtMeta, ProgressListener listener) {
        return uploadFile2(srcMeta, tgtMeta, listener, false);
    }

    /**
     * Streams the local file at srcMeta's path to Box, reporting progress through
     * ProgressInputStream against the file length. With an existingId the bytes become a new
     * version of that file; otherwise a new file is created in the folder whose id is tgtMeta's
     * path. On success it returns a copy of tgtMeta describing the uploaded file, with its Box id
     * as path.
     */
    public final Result uploadFile2(Metadata srcMeta, Metadata tgtMeta, ProgressListener listener, boolean retriedAfterConflict) {
        File srcFile = new File(srcMeta.getPath());
        try (InputStream inputStream = new ProgressInputStream(
                this,
                new BufferedInputStream(new FileInputStream(srcFile)),
                srcFile.length(),
                listener)) {
            // Sends the local modification time as the content modified time in UTC. For example,
            // lastModified 1500 becomes one and a half seconds after the epoch at offset zero.
            OffsetDateTime modifiedAt = OffsetDateTime.ofInstant(
                    Instant.ofEpochMilli(srcMeta.lastModified),
                    ZoneOffset.UTC);
            Files uploadedFiles;
            if (FileUtils.isNotEmpty(srcMeta.existingId)) {
                UploadFileVersionRequestBodyAttributesField attributes =
                        new UploadFileVersionRequestBodyAttributesField.Builder(srcMeta.getName())
                                .contentModifiedAt(modifiedAt)
                                .build();
                UploadFileVersionRequestBody uploadRequest =
                        new UploadFileVersionRequestBody.Builder(attributes, inputStream)
                                .fileFileName(srcMeta.getName())
                                .build();
                uploadedFiles = getClient().getUploads()
                        .uploadFileVersion(srcMeta.existingId, uploadRequest);
            } else {
                UploadFileRequestBodyAttributesField attributes =
                        new UploadFileRequestBodyAttributesField.Builder(
                                srcMeta.getName(),
                                new UploadFileRequestBodyAttributesParentField(tgtMeta.getPath()))
                                .contentModifiedAt(modifiedAt)
                                .build();
                UploadFileRequestBody uploadRequest =
                        new UploadFileRequestBody.Builder(attributes, inputStream)
                                .fileFileName(srcMeta.getName())
                                .build();
                uploadedFiles = getClient().getUploads().uploadFile(uploadRequest);
            }
            FileBase uploadedFile = getFirstFile(uploadedFiles);
            // Cloning tgtMeta keeps its server and protocol fields, and the file-specific fields
            // are overwritten below.
            Metadata targetMetadata = tgtMeta.clone();
            targetMetadata.setName(srcMeta.getName());
            targetMetadata.parent = tgtMeta;
            targetMetadata.directory = false;
            targetMetadata.lastModified = srcMeta.lastModified;
            targetMetadata.setPath(uploadedFile.getId());
            return new Result(true, targetMetadata);
        } catch (BoxAPIError e) {
            // On a name conflict, retry once as a new version of the existing file
            if (!retriedAfterConflict && e.getResponseInfo() != null && e.getResponseInfo().getStatusCode() == 409) {
                // Lists the target folder to find a regular file with the same name; folders with
                // that name are ignored.
                Result siblingResult = getDetails(tgtMeta);
                if (siblingResult.success && siblingResult.value != null) {
                    for (Metadata sibling : (List<Metadata>) siblingResult.value) {
                        if (!sibling.directory && srcMeta.getName().equals(sibling.getName())) {
                            // existingId stays set on the caller's srcMeta after this call
                            // returns.
                            srcMeta.existingId = sibling.getPath();
                            // The stream from the first attempt was closed by try-with-resources
                            // before this catch ran, so the recursive call opens a fresh stream
                            // from the start of the file. Passing true allows only one retry.
                            return uploadFile2(srcMeta, tgtMeta, listener, true);
                        }
                    }
                }
            }
            // Other API errors, and a 409 with no matching file, are returned as failures.
            return new Result(e);
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /**
     * Downloads the Box file whose id is srcMeta's path into the local file at tgtMeta's path.
     * Progress is measured against srcMeta.size.
     */
    @Override
    public final Result copyFile(Metadata srcMeta, Metadata tgtMeta, ProgressListener listener) {
        File tgtFile = new File(tgtMeta.getPath());
        try (FileOutputStream fileOutputStream = CharClass.openOutputStream(tgtFile);
             OutputStream outputStream = new ProgressOutputStream(this, fileOutputStream, srcMeta.size, listener)) {
            getClient().getDownloads().downloadFileToOutputStream(srcMeta.getPath(), outputStream);
            // A cancel seen after the download call returns deletes the local copy, so no
            // truncated file remains.
            if (cancelled) {
                FileUtils2.deleteFile(tgtFile);
                return new Result(new IOException("Box download cancelled"));
            }
            if (tgtFile.exists()) {
                // Carries the remote modification time over to the local file.
                tgtFile.setLastModified(srcMeta.lastModified);
            }
            return new Result(true);
        } catch (Exception e) {
            // Only a cancelled transfer deletes the file; other failures leave whatever was
            // written.
            if (cancelled) {
                FileUtils2.deleteFile(tgtFile);
            }
            return new Result(e);
        }
    }

    /**
     * Copies one regular file to a new name in the target's parent folder entirely on Box.
     * Directories, links and moves are refused with code 10016. Missing ids or names, a cancel
     * before starting, and a response without an id use code 10015. On success, tgtMeta's path
     * becomes the new file's id.
     */
    @Override
    public final Result serverSideCopy(Metadata srcMeta, Metadata tgtMeta, boolean isMove, TaskCallback taskCallback) {
        if (srcMeta == null || tgtMeta == null || srcMeta.directory || tgtMeta.directory
                || FileUtils.isNotEmpty(srcMeta.linkTarget) || FileUtils.isNotEmpty(tgtMeta.linkTarget)
                || isMove) {
            return new Result(new CodedException("Box server-side copy supports new regular files only.",
                    10016));
        }
        if (FileUtils.isNullOrEmpty(srcMeta.getPath()) || tgtMeta.parent == null
                || FileUtils.isNullOrEmpty(tgtMeta.parent.getPath()) || FileUtils.isNullOrEmpty(tgtMeta.getName())) {
            return new Result(new CodedException("Missing Box server-side copy parameters.",
                    10015));
        }
        if (cancelled) {
            return new Result(new CodedException("Box copy was cancelled.", 10015));
        }
        try {
            CopyFileRequestBody request = new CopyFileRequestBody.Builder(
                    new CopyFileRequestBodyParentField(tgtMeta.parent.getPath()))
                    .name(tgtMeta.getName())
                    .build();
            // A separate FilesManager is built from the cached client's auth and a network session
            // with its own retry strategy. The cached client keeps its usual retries, while this
            // request is sent once and a failure is reported rather than repeated.
            BoxClient originalClient = getClient();
            // Copy with a single attempt and no retries on exceptions
            FileBase copiedFile = new FilesManager.Builder()
                    .auth(originalClient.getAuth())
                    .networkSession(originalClient.getNetworkSession()
                            .withRetryStrategy(new BoxRetryStrategy.Builder()
                                    .maxAttempts(1)
                                    .maxRetriesOnException(0)
                                    .build()))
                    .build()
                    .copyFile(srcMeta.getPath(), request);
            if (copiedFile == null || FileUtils.isNullOrEmpty(copiedFile.getId())) {
                return new Result(new CodedException("Box did not return the copied file ID.",
                        10015));
            }
            tgtMeta.setPath(copiedFile.getId());
            return new Result();
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /**
     * Renames the item whose id is metadata's path to newName through the folder or file update
     * call, then stores the id Box returns as the path.
     */
    @Override
    public final Result createFile(Metadata metadata, String newName) {
        try {
            if (metadata.directory) {
                FolderFull updatedFolder = getClient().getFolders().updateFolderById(
                        metadata.getPath(),
                        new UpdateFolderByIdRequestBody.Builder().name(newName).build());
                metadata.setPath(updatedFolder.getId());
            } else {
                FileFull updatedFile = getClient().getFiles().updateFileById(
                        metadata.getPath(),
                        new UpdateFileByIdRequestBody.Builder().name(newName).build());
                metadata.setPath(updatedFile.getId());
            }
            return new Result();
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /**
     * Uploads an empty file named dstName into the folder whose id is srcMeta's path. It returns
     * metadata for that file, with srcMeta as parent and the new file's id as path.
     */
    @Override
    public final Result rename(Metadata srcMeta, String dstName) {
        try (InputStream inputStream = new ByteArrayInputStream(new byte[0])) {
            UploadFileRequestBodyAttributesField attributes = new UploadFileRequestBodyAttributesField(
                    dstName,
                    new UploadFileRequestBodyAttributesParentField(srcMeta.getPath()));
            UploadFileRequestBody uploadRequest = new UploadFileRequestBody.Builder(attributes, inputStream)
                    .fileFileName(dstName)
                    .build();
            Files uploadedFiles = getClient().getUploads().uploadFile(uploadRequest);
            FileBase uploadedFile = getFirstFile(uploadedFiles);
            Metadata metadata = srcMeta.clone();
            metadata.setName(dstName);
            metadata.directory = false;
            metadata.parent = srcMeta;
            metadata.setPath(uploadedFile.getId());
            return new Result(true, metadata);
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /**
     * Creates folderName under the parent folder id. The returned metadata is cloned from the
     * parent, so its server fields carry over.
     */
    @Override
    public final Result createFolder2(Metadata parentMetadata, String folderName) {
        try {
            CreateFolderRequestBodyParentField parent = new CreateFolderRequestBodyParentField(parentMetadata.getPath());
            CreateFolderRequestBody request = new CreateFolderRequestBody(folderName, parent);
            FolderBase folder = getClient().getFolders().createFolder(request);
            Metadata metadata = parentMetadata.clone();
            metadata.setName(folderName);
            metadata.directory = true;
            metadata.parent = parentMetadata;
            metadata.setPath(folder.getId());
            return new Result(metadata);
        } catch (Exception e) {
            return new Result(e);
        }
    }

    /**
     * Runs a Box content search with offset paging, 200 results per request, and delivers all
     * matches to the callback in one call once paging ends. For example, with a total count of 450
     * the offsets are 0, 200 and 400, and after the third page the offset of 450 reaches the
     * total. An empty page, a response that is not search results, a missing total or a cancel
     * also end paging. An exception is only logged, and the callback is not called.
     */
    @Override
    public final void startSearch(Metadata folderMetadata, String keyword, HashSet<String> hashSet, SearchCallback searchCallback) {
        try {
            ArrayList<Metadata> results = new ArrayList<>();
            long offset = 0;
            while (!cancelled) {
                SearchForContentQueryParams params = new SearchForContentQueryParams.Builder()
                        .query(keyword)
                        .limit(200L)
                        .offset(offset)
                        .fields(Arrays.asList("id", "type", "size", "name", "modified_at"))
                        .build();
                SearchResultsResponse response = getClient().getSearch().searchForContent(params);
                if (!response.isSearchResults()) {
                    break;
                }
                SearchResults searchResults = response.getSearchResults();
                if (searchResults.getEntries() == null || searchResults.getEntries().isEmpty()) {
                    break;
                }
                for (SearchResultItem item : searchResults.getEntries()) {
                    Metadata metadata = toMetadata(item);
                    if (metadata != null) {
                        results.add(metadata);
                    }
                }
                offset += searchResults.getEntries().size();
                if (searchResults.getTotalCount() == null || offset >= searchResults.getTotalCount()) {
                    break;
                }
            }
            searchCallback.onResults(results);
        } catch (Exception e) {
            Log.e("[Explorer]", e.getMessage(), e);
        }
    }

    /**
     * Returns the first uploaded file entry, or logs and returns null when the response carries
     * none.
     */
    public static FileFull getFirstFile(Files files) {
        if (files == null || files.getEntries() == null || files.getEntries().isEmpty()) {
            AppLogger.log("Box upload returned no file");
            return null;
        }
        return files.getEntries().get(0);
    }

    /**
     * Converts a search hit to Metadata. Any item that is neither a full file nor a full folder
     * returns null, and callers skip it.
     */
    public final Metadata toMetadata(SearchResultItem resultItem) {
        if (resultItem == null || (!resultItem.isFileFull() && !resultItem.isFolderFull())) {
            return null;
        }
        if (resultItem.isFileFull()) {
            FileFull file = resultItem.getFileFull();
            return buildMetadata(file.getId(), file.getName(), false, file.getSize(), file.getModifiedAt());
        }
        FolderFull folder = resultItem.getFolderFull();
        return buildMetadata(folder.getId(), folder.getName(), true, folder.getSize(), folder.getModifiedAt());
    }

    /**
     * The same conversion for folder listing entries.
     */
    public final Metadata toMetadata(Item item) {
        if (item == null || (!item.isFileFull() && !item.isFolderFull())) {
            return null;
        }
        if (item.isFileFull()) {
            FileFull file = item.getFileFull();
            return buildMetadata(file.getId(), file.getName(), false, file.getSize(), file.getModifiedAt());
        }
        FolderFull folder = item.getFolderFull();
        return buildMetadata(folder.getId(), folder.getName(), true, folder.getSize(), folder.getModifiedAt());
    }

    /**
     * Returns null when the id or name is empty, so callers drop the entry. The id becomes the
     * path and the modification time becomes epoch milliseconds. Size keeps its default when Box
     * sends none.
     */
    public final Metadata buildMetadata(String id, String name, boolean folder, Long size, OffsetDateTime modifiedAt) {
        if (FileUtils.isNullOrEmpty(id) || FileUtils.isNullOrEmpty(name)) {
            return null;
        }
        Metadata metadata = new Metadata();
        metadata.protocolType = ProtocolType.ProtocolTypeBox;
        metadata.setName(name);
        metadata.setPath(id);
        metadata.directory = folder;
        if (modifiedAt != null) {
            metadata.lastModified = modifiedAt.toInstant().toEpochMilli();
        }
        if (size != null) {
            metadata.size = size;
        }
        metadata.serverId = serverInfo.id;
        return metadata;
    }
}
