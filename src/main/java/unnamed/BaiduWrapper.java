/*
 * Connects the file browser to Baidu Pan storage. Almost every operation first calls
 * ensureSession, which builds the shared Config from tokens stored on serverInfo. It refreshes
 * those tokens over OAuth when they are close to expiry, or opens a browser login when it cannot.
 * The operation then creates a fresh Kit from that Config to list, upload, download, rename or
 * delete remote paths. Remote entries become Metadata through toMetadata, and failures are wrapped
 * into CodedException results by toErrorResult. The cancelled flag is polled inside loops, and
 * getLink stores a playlist in the static playlistContent for openStream to serve later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.wrappers.impl.BaiduLoginActivity;
import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.Kit;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import np.NPFog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BaiduWrapper extends RemoteFileProvider {
    /**
     * Built once by ensureSession and then reused; while it is null no session exists, and once it
     * is non-null ensureSession returns true without checking the stored tokens again.
     */
    public Config config;
    /**
     * Static, so all instances share it. Each getLink call overwrites it, and openStream always
     * returns whatever was stored last.
     */
    public static String playlistContent;

    /**
     * Lists one remote directory. If ensureSession fails, an empty list comes back rather than an
     * error, because ensureSession has already started a login. A cancellation seen inside the
     * loop returns an empty Result and clears the flag, so the next listing is not aborted.
     */
    @Override
    public final Result getDetails(Metadata metadata) {
        ArrayList<Metadata> files = new ArrayList<>();
        try {
            if (!ensureSession()) return new Result(files);
            String path = metadata.getPath();
            // Directory paths get a trailing slash before listing, so "/docs" is listed as
            // "/docs/".
            if (metadata.isDirectory && !path.endsWith("/")) {
                path = path + "/";
            }
            Kit service = new Kit(config);
            for (FileMeta e : service.contentsOfDirectory(path)) {
                if (cancelled) {
                    cancelled = false;
                    return new Result();
                }
                // Null entries, entries with a null or empty name, and "." and ".." are never
                // turned into children.
                if (isDotOrEmptyEntry(e)) continue;
                Metadata child = toMetadata(e);
                child.parent = metadata;
                files.add(child);
            }
            return new Result(files);
        } catch (Exception ex) {
            Log.e("[Lumbra]", ex.getMessage(), ex);
            // The resource text is used only when the exception carries no message of its own.
            CodedException result = toErrorResult(ex, context.getString(NPFog.d(2100678186)));
            return new Result(result);
        }
    }

    /**
     * Creates a new empty remote file rather than renaming anything: it uploads a zero-length
     * temporary file to source's path joined with newName. The returned Metadata is a clone of
     * source with the new name and path, marked as a file with fsid "-1" and with source as its
     * parent.
     */
    @Override
    public final Result rename(Metadata source, String newName) {
        String newPath = FileUtils.joinPath(source.getPath(), FileUtils.stripTrailingDots(newName));
        final Metadata parentMetadata = source.clone();
        parentMetadata.setName(newName);
        parentMetadata.path = newPath;
        parentMetadata.isDirectory = false;
        parentMetadata.parent = source;
        parentMetadata.fsid = "-1";

        try {
            ensureSession();
            Kit service = new Kit(this.config);

            // an empty local file is uploaded to create the remote file
            String fpath = FileUtils.joinPath(AppPaths.getTempDir(this.context), newName);
            File local = new File(fpath);
            // A leftover temp file with the same name is removed first, so createNewFile always
            // produces a zero-byte file.
            if (local.exists()) {
                local.delete();
            }
            local.createNewFile();
            boolean uploaded = service.uploadFile(fpath, newPath, 0, new EmptyProgressListener());
            // The temp file is removed whether or not the upload reported success.
            local.delete();

            if (!uploaded) {
                return new Result(toErrorResult(null, IconResolver.getString(this.context, R.string.folderlist_failed_create_file)));
            } else {
                return new Result(true, parentMetadata);
            }
        } catch (Exception e) {
            CodedException exc = toErrorResult(e, IconResolver.getString(this.context, R.string.folderlist_failed_create_file));
            return new Result(exc);
        }
    }

    /**
     * Creates a remote folder named name under parentMetadata. The returned Metadata is a clone of
     * the parent with its path, name and parent replaced, and its path ends in "/". On failure the
     * Result still carries that partly filled Metadata together with the error.
     */
    @Override
    public final Result createFolder2(Metadata parentMetadata, String name) {
        final Metadata metadata = parentMetadata.clone();
        try {
            this.ensureSession();
            String newPath = FileUtils.joinPath(parentMetadata.getPath(), FileUtils.stripTrailingDots(name));
            newPath = newPath + "/";
            metadata.parent = parentMetadata;
            metadata.path = newPath;
            metadata.setName(FileUtils.stripTrailingDots(name));
            Kit service = new Kit(this.config);
            service.createFolder(newPath);
            return new Result(true, metadata);
        } catch (Exception e) {
            CodedException exc = toErrorResult(e, IconResolver.getString(this.context, R.string.folderlist_failed_create_folder));
            return new Result(false, metadata, exc);
        }
    }

    /**
     * Deletes each item remotely, using deleteFolder for directories and deleteFile for files, and
     * then removes the matching local cache file. A failure to remove the cache file is only
     * logged, so the remaining items are still processed. Items with a null or empty path are
     * skipped. Cancellation stops the loop but still reports success. Any remote failure aborts
     * the remaining items and is returned wrapped in the Result.
     */
    @Override
    public final Result deleteFiles(List source) {
        try {
            ensureSession();
            Kit service = new Kit(this.config);
            for (Metadata item : (List<Metadata>) source) {
                if (cancelled) break;
                if (item.getPath() == null) continue;
                if (item.getPath().equals("")) continue;
                if (item.isDirectory) {
                    service.deleteFolder(item.getPath());
                    try {
                        Metadata meta = CacheMetaFactory.getCacheMetadata(this.context, item, this.serverInfo, false);
                        File lf = new File(meta.getPath());
                        lf.delete();
                    } catch (Exception ex) {
                        Log.e("[Lumbra]", ex.getMessage(), ex);
                    }
                } else {
                    service.deleteFile(item.getPath());
                    try {
                        Metadata meta = CacheMetaFactory.getCacheMetadata(this.context, item, this.serverInfo, false);
                        File lf = new File(meta.getPath());
                        lf.delete();
                    } catch (Exception ex) {
                        Log.e("[Lumbra]", ex.getMessage(), ex);
                    }
                }
            }
            return new Result(true);
        } catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Lumbra]", e, e);
        }
    }

    /**
     * Downloads a remote file to destMetadata's local path and reports progress through
     * UploadListener. Directories are refused with a plain false Result. After a successful
     * download the local file takes the remote modification time. If the operation was cancelled
     * meanwhile, or the download fails or throws, the partial local file is deleted.
     */
    @Override
    public final Result copyFile2(Metadata source, Metadata destMetadata, ProgressListener listener) {
        File local = null;
        try {
            this.ensureSession();
            if (source.isDirectory) {
                return new Result(false);
            }

            Kit service = new Kit(this.config);
            if (service.downloadToLocal(source.getRemotePath(), destMetadata.getPath(), source.size, new UploadListener(this, listener, 0))) {
                if (!this.cancelled) {
                    try {
                        long dt = source.modifiedTime;
                        local = new File(destMetadata.getPath());
                        if (local != null && local.exists()) {
                            // A modifiedTime of zero or less is treated as unknown, so the file
                            // keeps the time it was written.
                            if (dt > 0) {
                                local.setLastModified(dt);
                            }
                        }
                    } catch (Exception ignore) {
                    }
                } else {
                    local = new File(destMetadata.getPath());
                    FileUtils2.deleteFile(local);
                }
                return new Result();
            } else {
                local = new File(destMetadata.getPath());
                FileUtils2.deleteFile(local);
                return new Result(this.toErrorResult(null, IconResolver.getString(this.context, R.string.wrapper_failed_download)));
            }
        } catch (Exception exc) {
            File lf = new File(destMetadata.getPath());
            lf.delete();
            return new Result(this.toErrorResult(exc, IconResolver.getString(this.context, R.string.wrapper_failed_download)));
        }
    }

    /**
     * Builds the root "/" directory Metadata, named after the server, without any remote call or
     * session check.
     */
    @Override
    public final Result getRoot() {
        Metadata metadata = new Metadata();
        metadata.setName(this.serverInfo.name);
        metadata.path = "/";
        metadata.isDirectory = true;
        metadata.protocolType = ProtocolType.ProtocolTypeBaidu;
        ServerInfo si = this.serverInfo;
        if (si != null) {
            metadata.serverId = si.id;
        }
        return new Result(metadata);
    }

    /**
     * Ignores source and serves the UTF-8 bytes of the playlist from the most recent getLink call,
     * starting at position 0. playlistContent must already be set when this is called.
     */
    @Override
    public final InputStream openStream(Metadata source) {
        BytesInputStream stream = new BytesInputStream();
        stream.position = 0;
        stream.buffer = playlistContent.getBytes(StandardCharsets.UTF_8);
        return stream;
    }

    /**
     * Downloads thumbnailLink into the cache path given by buildCacheMetadata, 1024 bytes at a
     * time. It then decodes the file with BitmapWriter and saves the decoded bitmap back over the
     * same path. A missing link gives a successful empty Result. A download IOException, or a file
     * that does not decode, gives false.
     */
    @Override
    public final Result getThumbnail(Metadata source) {
        try {
            Metadata target = CacheMetaFactory.buildCacheMetadata(this.context, source, this.serverInfo);
            String thumblink = source.thumbnailLink;

            if (thumblink == null) return new Result(true);
            try (InputStream input = new BufferedInputStream(new URL(thumblink).openStream())) {
                try (FileOutputStream output = new FileOutputStream(target.getPath())) {
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data, 0, 1024)) != -1) {
                        output.write(data, 0, count);
                    }
                }
            } catch (IOException ex2) {
                source.getName();
                return new Result(false);
            }

            Pattern imagePattern = BitmapUtils.imageFileTypePattern;
            if (new File(target.getPath()).exists()) {
                BitmapWriter writer = new BitmapWriter(target.getPath(), 0);
                Bitmap bmp = writer.load();
                if (bmp != null) {
                    BitmapWriter.save(bmp, target.getPath());
                }
                // Success depends only on whether decoding produced a bitmap.
                return new Result(bmp != null, bmp);
            }
            return new Result(false);
        } catch (Exception e) {
            Log.e("[Lumbra]", e.getMessage(), e);
        }
        return new Result(false);
    }

    @Override
    public final Result getLink(Metadata metadata) {
        try {
            this.ensureSession();
            Kit service = new Kit(this.config);
            boolean isAudio = FileUtils.isAudio(metadata.getName());
            playlistContent = service.loadStreamPlaylistForBaidu(metadata.getPath(), isAudio);
            if (playlistContent == null) {
                return new Result(false);
            }

            StringBuffer sb = new StringBuffer();
            sb.append("http://127.0.0.1:");
            sb.append(DeviceUtils.getHttpPort(this.context));
            sb.append("/");

            String encoded = Uri.encode(metadata.getName() + ".m3u8");
            sb.append(encoded);
            return new Result(true, sb.toString());
        } catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Lumbra]", e, e);
        }
    }

    /**
     * Moves each source into target by renaming its remote path to target's path joined with the
     * source name, with trailing dots stripped. The first failure stops the loop and is returned
     * as the Result; moves already done stay done.
     */
    @Override
    public final Result moveFiles(ArrayList sources, Metadata target) {
        try {
            this.ensureSession();
            Kit service = new Kit(this.config);
            for (Metadata meta : (ArrayList<Metadata>) sources) {
                String location = meta.getPath();
                String name = meta.getName();
                String newPath = FileUtils.joinPath(target.getPath(), FileUtils.stripTrailingDots(name));
                service.renamePath(location, newPath);
            }
            return new Result(true);
        } catch (Exception ex) {
            return new Result(ex);
        }
    }

    /**
     * Renames source to name inside source's parent folder, so source.parent must not be null.
     */
    @Override
    public final Result createFile(Metadata source, String name) {
        try {
            ensureSession();
            Kit service = new Kit(this.config);
            String newPath = FileUtils.joinPath(source.parent.getPath(), FileUtils.stripTrailingDots(name));
            String location = source.getPath();
            service.renamePath(location, newPath);
            return new Result(true);
        } catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Lumbra]", e, e);
        }
    }

    /**
     * Searches the whole drive from "/" and drops dot entries and paths listed in excludeList. All
     * matches are delivered in a single onResults call, and only when at least one exists.
     * Cancellation returns without calling the callback and clears the flag. Errors are logged,
     * and the callback is not called.
     */
    @Override
    public final void startSearch(Metadata metadata, String query, HashSet excludeList, SearchCallback callback) {
        ArrayList<Metadata> files = new ArrayList<>();
        try {
            this.ensureSession();
            Kit service = new Kit(this.config);
            for (FileMeta e : service.searchForBaidu("/", query)) {
                if (cancelled) {
                    cancelled = false;
                    return;
                }
                if (isDotOrEmptyEntry(e)) continue;
                if (excludeList.contains(e.path)) continue;
                Metadata child = toMetadata(e);
                files.add(child);
            }
            if (files.size() > 0) {
                callback.onResults(files);
            }
        } catch (Exception ex) {
            Log.e("[Lumbra]", ex.getMessage(), ex);
            CodedException result = toErrorResult(ex, IconResolver.getString(this.context, R.string.wrapper_failed_list_files));
        }
    }

    /**
     * Copies one regular file inside Baidu Pan with a single POST to the xpan filemanager
     * endpoint, so no file data passes through the device. Checks run in order: file shape (code
     * 10016), then missing parameters, cancellation and session, which all use code 10015. On
     * success the Result carries no Metadata.
     */
    @Override
    public final Result serverSideCopy(Metadata file, Metadata target, boolean overwrite, TaskCallback callback) {
        // Directories, and entries whose tag is non-empty on either side, are refused before any
        // network work.
        if (file == null || target == null || file.isDirectory || target.isDirectory || FileUtils.isNotEmpty(file.tag) || FileUtils.isNotEmpty(target.tag)) {
            return new Result(new CodedException("Baidu Pan server-side copy supports regular files only.", 10016));
        }
        if (FileUtils.isNullOrEmpty(file.getPath()) || target.parent == null || FileUtils.isNullOrEmpty(target.parent.getPath()) || FileUtils.isNullOrEmpty(target.getName())) {
            return new Result(new CodedException("Missing Baidu Pan server-side copy parameters.", 10015));
        }
        if (cancelled) {
            return new Result(new CodedException("Baidu Pan copy was cancelled.", 10015));
        }
        if (!ensureSession() || FileUtils.isNullOrEmpty(this.config == null ? null : this.config.accToken)) {
            return new Result(new CodedException("Could not prepare Baidu Pan authorization for server-side copy.", 10015));
        }

        try {
            // The destination is given as target's parent folder plus target's name. ondup is
            // "overwrite" or "fail" depending on the flag.
            JSONObject copySpec = new JSONObject();
            copySpec.put("path", file.getPath());
            copySpec.put("dest", target.parent.getPath());
            copySpec.put("newname", target.getName());
            copySpec.put("ondup", overwrite ? "overwrite" : "fail");

            JSONArray fileList = new JSONArray();
            fileList.put(copySpec);

            UrlBuilder urlBuilder = new UrlBuilder();
            urlBuilder.setScheme("https");
            urlBuilder.setHost("pan.baidu.com");
            // append the path one segment at a time
            int segmentStart = 0;
            do {
                // 18 is the length of "rest/2.0/xpan/file", so the search for "/" or "\" is
                // bounded by the end of the string. segmentEnd < 18 tells pushPath that another
                // segment follows, which pushes rest, 2.0, xpan and file in turn.
                int segmentEnd = HttpUtil.indexOfDelimiter("rest/2.0/xpan/file", segmentStart, 18, "/\\");
                urlBuilder.pushPath("rest/2.0/xpan/file", segmentStart, segmentEnd, segmentEnd < 18, false);
                segmentStart = segmentEnd + 1;
            } while (segmentStart <= 18);
            urlBuilder.addQueryParameter("method", "filemanager");
            urlBuilder.addQueryParameter("opera", "copy");
            // The token travels in the query string, which is why an empty accToken is refused
            // above.
            urlBuilder.addQueryParameter("access_token", this.config.accToken);
            RequestUrl url = urlBuilder.build();

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.requestUrl = url;
            requestBuilder.addHeader("User-Agent", "Pinebox");
            ArrayList<String> fieldNames = new ArrayList<>();
            ArrayList<String> fieldValues = new ArrayList<>();
            // The body is a form with async=0 and filelist set to the JSON array. Names and values
            // are percent-encoded with the same reserved character set.
            fieldNames.add(UrlEncoder.encode(0, 0, 91, "async", " \"':;<=>@[]^`{}|/\\?#&!$(),~", false));
            fieldValues.add(UrlEncoder.encode(0, 0, 91, "0", " \"':;<=>@[]^`{}|/\\?#&!$(),~", false));
            String fileListJson = fileList.toString();
            fieldNames.add(UrlEncoder.encode(0, 0, 91, "filelist", " \"':;<=>@[]^`{}|/\\?#&!$(),~", false));
            fieldValues.add(UrlEncoder.encode(0, 0, 91, fileListJson, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false));
            FormUpload form = new FormUpload(fieldNames, fieldValues);
            requestBuilder.setMethod("POST", new FormRequestBody(form));
            HttpRequest request = requestBuilder.build();

            WebDavConfig clientConfig = new WebDavConfig();
            // Retries, logging and caching are switched off for this one request. The write
            // timeout is 30 minutes, while the connect timeout is 30 seconds.
            clientConfig.allowRetry = false;
            clientConfig.enableLogging = false;
            clientConfig.enableCache = false;
            clientConfig.setConnectTimeout(30L, TimeUnit.SECONDS);
            clientConfig.setReadTimeout(30L);
            clientConfig.setWriteTimeout(30L, TimeUnit.MINUTES);
            WebDavSession session = new WebDavSession(clientConfig);

            try (HttpResponse response = new TaskRunner(session, request).execute()) {

                ResponseContent content = response.body;
                // The body is read before the status check, and a null body is read as an empty
                // string.
                String responseBody = content == null ? "" : content.string();
                if (!response.isSuccessful()) {
                    return new Result(new CodedException("Baidu Pan server-side copy returned HTTP " + response.statusCode + ".", 10015));
                }

                JSONObject json = new JSONObject(responseBody);
                // Success needs errno present and exactly 0. A missing errno counts as a
                // rejection, and the message falls back to a default text when errmsg is absent.
                if (!json.has("errno") || json.optInt("errno", Integer.MIN_VALUE) != 0) {
                    return new Result(new CodedException("Baidu Pan rejected the server-side copy request: " + json.optString("errmsg", "unknown server error"), 10015));
                }

                // A top-level errno of 0 can still carry per-file failures in info. Any item with
                // a non-zero errno fails the whole copy, while items with no errno count as
                // success.
                JSONArray info = json.optJSONArray("info");
                if (info != null) {
                    for (int index = 0; index < info.length(); index++) {
                        JSONObject item = info.optJSONObject(index);
                        if (item != null && item.optInt("errno", 0) != 0) {
                            return new Result(new CodedException("Baidu Pan could not copy the requested file: " + item.optString("errmsg", "unknown server error"), 10015));
                        }
                    }
                }

            }

            // Cancellation is checked again after the request, so a copy the server already
            // performed can still be reported as cancelled.
            if (cancelled) {
                return new Result(new CodedException("Baidu Pan copy was cancelled.", 10015));
            }

            // The target's fsid, cache key, local copy and thumbnail link are cleared before
            // returning.
            target.fsid = null;
            target.cacheKey = null;
            target.localCopy = null;
            target.thumbnailLink = null;
            return new Result();

        } catch (Exception ex) {
            return new Result(ex);
        }
    }

    /**
     * Uploads the local file at source's path into the remote folder target. The allowed size
     * depends on config.vipType: 1 allows 10 GB, 2 allows 20 GB, and any other value allows 4 GB.
     * A missing local file is reported with its path in the message.
     */
    @Override
    public final Result moveFile2(Metadata source, Metadata target, ProgressListener listener) {
        try {
            ensureSession();
            Kit service = new Kit(this.config);
            File src = new File(source.getPath());
            if (src == null || !src.exists()) {
                return new Result(toErrorResult(null, "File Not Exist:" + source.getPath()));
            }

            long size = src.length();
            if (this.config.vipType == 1) {
                // 10*1024*1024 fits in an int, and the final *1024L widens the result to long,
                // giving 10737418240 bytes. The same applies to 20737418240-style totals below,
                // e.g. 4 GB is 4294967296.
                long fileLimit = 10 * 1024 * 1024 * 1024L;
                if (size > fileLimit) {
                    return new Result(toErrorResult(null, "The file size of uploading file exceeds 10GB."));
                }
            } else if (this.config.vipType == 2) {
                long fileLimit = 20 * 1024 * 1024 * 1024L;
                if (size > fileLimit) {
                    return new Result(toErrorResult(null, "The file size of uploading file exceeds 20GB."));
                }
            } else {
                long fileLimit = 4 * 1024 * 1024 * 1024L;
                if (size > fileLimit) {
                    return new Result(toErrorResult(null, "The file size of uploading file exceeds 4GB."));
                }
            }

            boolean isLarge = isLargeFile(size);
            // Any leftover cancellation is cleared so the upload starts uncancelled.
            this.cancelled = false;
            String pathTo = FileUtils.joinPath(target.getPath(), source.getName());
            try {
                if (!service.uploadFile(source.getPath(), pathTo, 0, new UploadProgressListener(this, listener, isLarge, size))) {
                    return new Result(toErrorResult(null, IconResolver.getString(this.context, R.string.wrapper_failed_upload)));
                }
            } catch (Exception e) {
                // An exception thrown by the upload sets cancelled. The error carries the
                // exception's message when it has one.
                this.cancelled = true;
                return new Result(toErrorResult(e, IconResolver.getString(this.context, R.string.wrapper_failed_upload)));
            }
            Metadata metadata = target.clone();
            metadata.setName(source.getName());
            // The name is appended directly to target's path, so a folder path "/docs/" with
            // "a.txt" gives "/docs/a.txt".
            metadata.path = target.getPath() + source.getName();
            metadata.parent = target;
            metadata.isDirectory = false;
            return new Result(true, metadata);

        } catch (Exception ex) {
            CodedException exc2 = toErrorResult(ex, IconResolver.getString(this.context, R.string.wrapper_failed_upload));
            return new Result(exc2);
        }
    }

    /**
     * Picks the message in order: the exception's message, then alternative, then the generic
     * unknown-error string, with null and empty values both skipped. The returned CodedException
     * always has error code 0.
     */
    public final CodedException toErrorResult(Exception e, String alternative) {
        String msg = (e == null) ? "" : e.getMessage();
        if (msg == null || msg.equals("")) {
            msg = alternative;
            if (alternative == null || alternative.equals("")) {
                msg = IconResolver.getString(context, R.string.wrapper_unknown_error);
            }
        }

        int errorCode = 0;
        if (msg.startsWith("[")) {
            int end = msg.indexOf(']');
            if (end > 0) {
                String intValue = msg.substring(1, end);
            }
        }
        CodedException result = new CodedException(msg, errorCode);
        return result;
    }

    /**
     * Copies one remote entry into a new Metadata tagged with this server and the Baidu protocol.
     * Directory names lose one trailing slash, and only files get a size. modificationTime is
     * multiplied by 1000 and truncated, so 1.5 becomes 1500. If copying throws, the error is
     * logged and the partly filled Metadata is returned.
     */
    public final Metadata toMetadata(FileMeta entry) {
        Metadata result = new Metadata();
        result.serverId = this.serverInfo.id;
        result.protocolType = ProtocolType.ProtocolTypeBaidu;

        String name = entry.name;
        result.setPath(entry.path);
        result.hidden = entry.isHidden;

        try {
            result.thumbnailLink = entry.thumblink;
            result.fsid = entry.fsid;
            if (entry.isDirectory) {
                result.isDirectory = true;
                if (name.endsWith("/")) {
                    name = name.substring(0, name.length() - 1);
                }
                result.setName(name);
            } else {
                result.isDirectory = false;
                result.setName(name);
                result.size = entry.fileSize;
            }

            double mtime = entry.modificationTime;
            long milMTime = (long) (mtime * 1000);
            result.modifiedTime = milMTime;
        } catch (Exception e) {
            Log.e("[Lumbra]", e.getMessage(), e);
        }
        return result;
    }

    /**
     * Returns true at once when config exists. Otherwise it reads the tokens, expiry and VIP type
     * from serverInfo; a VIP type that does not parse becomes 0. If a refresh is needed and
     * succeeds, the new values are saved and config is built from them. If the refresh fails, a
     * browser login is started and false is returned, leaving config null so the next call tries
     * again.
     */
    public final boolean ensureSession() {
        if (this.config != null) {
            return true;
        }
        String ats = this.serverInfo.getString("BAIDU_ACCESS_TOKEN");
        String rts = this.serverInfo.getString("BAIDU_REFRESH_TOKEN");
        long expTime = this.serverInfo.getLong("BAIDU_EXPIRE_TIME");
        String sVipType = this.serverInfo.getString("BAIDU_VIP_TYPE");
        int vipType = 0;
        if (!FileUtils.isNullOrEmpty(sVipType)) {
            try {
                vipType = Integer.parseInt(sVipType);
            } catch (Exception e) {
                vipType = 0;
            }
        }

        // the token expires within a day, try refresh
        long expTimeSecond = expTime * 1000;
        // BAIDU_EXPIRE_TIME is kept in seconds, as the write below shows, so it is scaled to
        // milliseconds. The threshold of 86400000 ms is one day, and an expiry already in the past
        // also triggers a refresh.
        long timeDiff = expTimeSecond - Clock.now();
        if (timeDiff <= 1000 * 24 * 60 * 60) {
            try {
                String url = "https://openapi.baidu.com/oauth/2.0/token?grant_type=refresh_token&refresh_token=" + rts;
                url = url + "&client_id=YOUR_BAIDU_CLIENT_ID";
                url = url + "&client_secret=YOUR_BAIDU_CLIENT_SECRET";
                RequestBuilder requestBuilder = new RequestBuilder();
                requestBuilder.setUrl(url);
                WebDavConfig clientConfig = new WebDavConfig();
                TimeUnit unit = TimeUnit.SECONDS;
                clientConfig.setConnectTimeout(10L, unit);
                clientConfig.setReadTimeout(15L);
                clientConfig.callTimeout = HttpUtil.durationMillis(15L, unit);
                WebDavSession session = new WebDavSession(clientConfig);
                HttpRequest request = requestBuilder.build();
                ResponseContent body = new TaskRunner(session, request).execute().body;
                body.string();
                String responseString = body.string();
                new ObjectMapper();
                // The reply is parsed as a Map. expires_in may arrive as any Number type, so it is
                // read through longValue; any other type leaves 0, which counts as failure below.
                Map json = new ObjectMapper().readValue(responseString, Map.class);

                String at = (String) json.get("access_token");
                String rt = (String) json.get("refresh_token");
                long expires_in = 0;
                if (json.get("expires_in") instanceof Number) {
                    final Number numberExpiresIn = (Number) json.get("expires_in");
                    expires_in = numberExpiresIn.longValue();
                }
                // The refresh counts only when both tokens are non-empty and expires_in is
                // positive; otherwise the user is sent to log in again.
                if (!FileUtils.isNullOrEmpty(at) && !FileUtils.isNullOrEmpty(rt) && expires_in > 0) {
                    this.serverInfo.getProperties().put("BAIDU_ACCESS_TOKEN", at);
                    this.serverInfo.getProperties().put("BAIDU_REFRESH_TOKEN", rt);
                    // The new expiry is now in seconds plus expires_in. For example, now at
                    // 1000000 s with expires_in 2592000 gives 3592000.
                    expTime = new Date().getTime() / 1000 + expires_in;
                    this.serverInfo.getProperties().put("BAIDU_EXPIRE_TIME", String.valueOf(expTime));
                    // The updated properties are persisted through ServerDetailsDialog.update, and
                    // listeners are then notified of the settings change.
                    ServerDetailsDialog dialog = new ServerDetailsDialog(this.context);
                    dialog.update(this.serverInfo);
                    SettingsNotifier.notifyChanged(this.context, false);
                } else {
                    ServerInfo si = this.serverInfo;
                    startLogin(this.context, si);
                    return false;
                }
            } catch (Exception e) {
                Log.e("[Lumbra]", e.getMessage(), e);
                ServerInfo si = this.serverInfo;
                startLogin(this.context, si);
                return false;
            }
            // Re-read from serverInfo so config uses the refreshed values; vipType keeps the value
            // parsed earlier.
            ats = this.serverInfo.getString("BAIDU_ACCESS_TOKEN");
            rts = this.serverInfo.getString("BAIDU_REFRESH_TOKEN");
            expTime = this.serverInfo.getLong("BAIDU_EXPIRE_TIME");
        }

        this.config = new Config();
        this.config.protocol = 5;
        this.config.accToken = ats;
        this.config.refToken = rts;
        this.config.expireTime = expTime;
        this.config.vipType = vipType;
        return true;
    }

    /**
     * Opens the OAuth authorization page with an ACTION_VIEW intent, asking for a redirect to a
     * custom scheme. The server info and context are stored in BaiduLoginActivity's static fields
     * before the browser is launched.
     */
    public static void startLogin(Context context, ServerInfo si) {
        String url = "https://openapi.baidu.com/oauth/2.0/authorize?response_type=code&client_id=YOUR_BAIDU_CLIENT_ID";
        url = url + "&redirect_uri=pinebox-baidu://login_succ";
        url = url + "&scope=basic,netdisk&display=mobile&qrcode=1&force_login=1";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        BaiduLoginActivity.pendingServerInfo = si;
        BaiduLoginActivity.pendingContext = context;
        context.startActivity(intent);
    }

    /**
     * Returns true for a null entry, a null or empty name, ".", or "..".
     */
    public static boolean isDotOrEmptyEntry(FileMeta e) {
        if (e == null) return true;
        String name = e.name;
        if (FileUtils.isNullOrEmpty(name)) return true;
        if (name.equals(".")) return true;
        if (name.equals("..")) return true;
        return false;
    }
}
