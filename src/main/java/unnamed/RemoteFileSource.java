/*
 * Talks to an FTP, FTPS or SFTP server on behalf of the file browser. It does this through the
 * native `Kit` client and maps the browser's `Metadata` operations onto it: listing, deleting,
 * moving, renaming, uploading, downloading and thumbnails. The constructor reads the connection
 * settings once from the `ServerInfo` properties into fields. `createKit` then copies those fields
 * into a fresh `Config` and a new `Kit` for each operation, so no connection object is kept
 * between calls. `listDirectory` is the hub that the details, recursive delete and symlink
 * resolution all go through. The shared `cancelled` flag stops listings, deletes and transfers
 * part way through.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.Kit;
import com.alrinex.ndklibs.TagLib;
import com.alrinex.ndklibs.TagObject;
import com.alrinex.ndklibs.ThumbnailGenerator;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.parser.MLSxEntryParser;
import org.apache.commons.net.ftp.parser.MVSFTPEntryParser;
import org.apache.commons.net.ftp.parser.NTFTPEntryParser;
import org.apache.commons.net.ftp.parser.NetwareFTPEntryParser;
import org.apache.commons.net.ftp.parser.OS2FTPEntryParser;
import org.apache.commons.net.ftp.parser.ConfigurableFTPFileEntryParserImpl;
import org.apache.commons.net.ftp.parser.UnixFTPEntryParser;
import org.apache.commons.net.ftp.parser.VMSVersioningFTPEntryParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RemoteFileSource
extends RemoteFileProvider {
    public String password;
    /**
     * TLS version passed to the client as `Config.tlsver`. It is 12 unless the server setting asks
     * for version 1.3, in which case the constructor sets 13.
     */
    public int tlsVersion = 12;
    public String charset;
    public boolean passiveMode = false;
    public String username;
    /**
     * Directory listings cached by normalized directory path, filled only by `resolveSymlink`. The
     * cache is never cleared here, so a directory listed once for link resolution is not fetched
     * again while this object lives.
     */
    public final HashMap directoryCache = new HashMap();
    public String keyPath;
    public ServerInfo serverInfo2;
    /**
     * One of the `FTP_PROTOCOL_*` strings. `createKit` maps it to a default port and protocol
     * code.
     */
    public String protocol;
    /**
     * Remote start directory. When not empty, the constructor makes sure it ends with "/", so
     * child paths can be formed by plain concatenation.
     */
    public String rootPath = "";
    public String host;

    /**
     * Leaves most fields unset and returns early when `serverInfo` is null or no host remains. In
     * that case `serverInfo2` stays null and `createKit` returns null.
     */
    public RemoteFileSource(Context context, ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
        this.context = context;
        if (this.serverInfo == null) {
            FileUtils.logMessage("Server Info is null!");
            return;
        }
        this.serverInfo2 = this.serverInfo;
        // Temporary login values take precedence over the stored user name and password. Whichever
        // is still null afterwards becomes "", so the client never receives null credentials.
        String tempLoginName = (String)this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_NAME_KEY");
        String tempLoginPassword = (String)this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_PASSWD_KEY");
        this.username = tempLoginName;
        if (tempLoginName == null) {
            this.username = (String)this.serverInfo.getProperties().get("SMB_USER_NAME_KEY");
        }
        this.password = tempLoginPassword;
        if (tempLoginPassword == null) {
            this.password = (String)this.serverInfo.getProperties().get("SMB_PASSWORD_KEY");
        }
        if (this.username == null) {
            this.username = "";
        }
        if (this.password == null) {
            this.password = "";
        }
        String logonType = (String)this.serverInfo.getProperties().get("SFTP_LOGON_TYPE");
        // A key file path is used only for the key-based SFTP logon type. Any other logon type
        // gets an empty key path.
        if (logonType != null && logonType.equals("SFTP_LOGON_TYPE_KEY")) {
            this.keyPath = (String)this.serverInfo.getProperties().get("SFTP_KEY_PATH");
        } else {
            this.keyPath = "";
        }
        String passive = (String)this.serverInfo.getProperties().get("FTP_PASSIVE_MODE");
        // Passive mode is the default. Only an explicit "false" or "no", in any letter case, turns
        // it off.
        if (passive != null && (passive.equalsIgnoreCase("false") || passive.equalsIgnoreCase("no"))) {
            this.passiveMode = false;
        } else {
            this.passiveMode = true;
        }
        String path = (String)this.serverInfo.getProperties().get("PATH");
        if (!FileUtils.isNullOrEmpty(path)) {
            this.rootPath = path;
        }
        this.host = (String)this.serverInfo.getProperties().get("HOST");
        if (this.host.contains("://")) {
            int schemeIndex = this.host.indexOf("://");
            if (this.host.length() > 3) {
                this.host = this.host.substring(schemeIndex + 3);
            }
        }
        // a path given after the host becomes the root path unless one is set
        int slashIndex = this.host.indexOf(47);
        // Index 0 is excluded, so a host that starts with "/" is not split.
        if (slashIndex > 0) {
            String hostPart = this.host.substring(0, slashIndex);
            String pathPart = this.host.substring(slashIndex);
            if (this.rootPath == null || this.rootPath.isEmpty()) {
                this.rootPath = pathPart;
            }
            this.host = hostPart;
        }
        if (this.host == null || this.host.isEmpty()) {
            String hostValue = (String)this.serverInfo.getProperties().get("HOST");
            return;
        }
        if (this.rootPath == null || this.rootPath.isEmpty()) {
            this.rootPath = "";
        }
        // Example: a root path of "/pub" becomes "/pub/". The empty root stays empty, so listing
        // it passes "" to the server.
        if (!this.rootPath.equals("")) {
            if (!this.rootPath.endsWith("/")) {
                this.rootPath = PathJoiner.join(new StringBuilder(), this.rootPath, "/");
            }
        }
        String port = (String)this.serverInfo.getProperties().get("SMB_SERVER_PORT");
        if (port != null) {
            try {
                Integer.valueOf(port);
            }
            catch (Exception exception) {
                // ignored
            }
        }
        this.protocol = (String)this.serverInfo2.getProperties().get("FTP_PROTOCOL");
        if (this.protocol == null || this.protocol.isEmpty()) {
            this.protocol = "FTP_PROTOCOL_PLAIN";
        }
        // An SFTP server type overrides whatever `FTP_PROTOCOL` setting is stored.
        if (this.serverInfo.protocolType == ProtocolType.ProtocolTypeSFTP) {
            this.protocol = "FTP_PROTOCOL_SFTP";
        }
        String serverCharset = (String)this.serverInfo2.getProperties().get("SERVER_CHARSET");
        if (serverCharset != null && !serverCharset.isEmpty()) {
            this.charset = serverCharset;
        } else {
            this.charset = "UTF-8";
        }
        String tlsSetting = (String)this.serverInfo2.getProperties().get("SETTING_FTP_TLS_VER");
        // Any value other than the exact 1.3 key, including a missing one, keeps TLS 1.2.
        if (tlsSetting == null || !tlsSetting.equals("SETTING_FTP_TLS_VER_1_3")) {
            this.tlsVersion = 12;
            return;
        }
        this.tlsVersion = 13;
    }

    @Override
    public final Result getDetails(Metadata metadata) {
        // Details come from a full listing of the given entry with symlinks resolved.
        return this.listDirectory(metadata, true);
    }

    @Override
    public final Result createFile(Metadata metadata, String target) {
        // The new path is the entry's own path plus the target name. The returned metadata is
        // always marked as a file whose parent is the original entry.
        String newPath = metadata.getPath() + target;
        Metadata newMeta = metadata.clone();
        newMeta.setName(target);
        newMeta.path = newPath;
        newMeta.isDirectory = false;
        newMeta.parent = metadata;
        try {
            Kit ftpKit = this.createKit();
            String sourcePath = newPath;
            String targetPath = "";
            ProgressHandlerMapFactory dummy = new ProgressHandlerMapFactory();
            ftpKit.uploadFromLocal(sourcePath, targetPath, dummy);
        }
        catch (Exception e) {
            return new Result(e);
        }
        return new Result(true, newMeta);
    }

    @Override
    public final Result createFolder2(Metadata parent, String name) {
        // The new folder path ends in "/". For example, parent "/pub/" and name "new" give
        // "/pub/new/". Any client failure is reported with code 1020.
        Metadata newMeta = parent.clone();
        try {
            String newPath = parent.getPath() + name + "/";
            newMeta.parent = parent;
            newMeta.path = newPath;
            newMeta.setName(name);
            Kit ftpKit = this.createKit();
            ftpKit.createFolder(newPath);
        }
        catch (Exception e) {
            return new Result(new CodedException(e.getLocalizedMessage(), 1020));
        }
        return new Result(true, newMeta);
    }

    @Override
    public final Result deleteFiles(List metadataList) {
        try {
            Kit kit = this.createKit();
            // Entries with an empty path are skipped. Once `cancelled` is set, the loop stops, and
            // the items already deleted stay deleted. After each remote delete, the matching local
            // cache file is removed as well; a failure there is only logged.
            for (Metadata metadata : (List<Metadata>)metadataList) {
                if (this.cancelled) {
                    break;
                }
                if (metadata.getPath() == null || metadata.getPath().equals("")) continue;
                if (metadata.isDirectory) {
                    // Folders are emptied depth-first by `deleteRecursive`, which also removes the
                    // folder itself.
                    this.deleteRecursive(metadata);
                    try {
                        Metadata cached = CacheMetaFactory.getCacheMetadata(this.context, metadata, this.serverInfo, false);
                        new File(cached.getPath()).delete();
                    }
                    catch (Exception exception) {
                        Log.e("[Alrinex]", exception.getMessage(), exception);
                    }
                    continue;
                }
                kit.deleteFile(metadata.getPath());
                try {
                    Metadata cached = CacheMetaFactory.getCacheMetadata(this.context, metadata, this.serverInfo, false);
                    new File(cached.getPath()).delete();
                }
                catch (Exception exception) {
                    Log.e("[Alrinex]", exception.getMessage(), exception);
                }
            }
        }
        catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
        }
        return new Result(true);
    }

    @Override
    public final Result copyFile2(Metadata metadata, Metadata dest, ProgressListener progressListener) {
        try {
            Kit kit = this.createKit();
            // Downloads `metadata` into the local file at `dest`. The expected size is passed to
            // the client, and progress is reported through the wrapper listener.
            kit.downloadToLocal(metadata.getPath(), dest.getPath(), metadata.size, new CancellableProgressHandler(this, progressListener));
            // After a finished copy, the remote modification time is applied to the local file
            // when it is positive. After a cancelled copy, the partial local file is deleted
            // instead.
            if (!this.cancelled) {
                try {
                    File file = new File(dest.getPath());
                    if (file.exists()) {
                        long l = metadata.lastModified;
                        if (l > 0L) {
                            file.setLastModified(l);
                        }
                    }
                }
                catch (Exception exception) {
                    // ignored
                }
            } else {
                FileUtils2.deleteQuietly(new File(dest.getPath()));
            }
        }
        catch (Exception e) {
            Log.e("[Alrinex]", e.getMessage(), e);
            return new Result(new CodedException(e.getLocalizedMessage(), 1002));
        }
        return new Result();
    }

    @Override
    public final Result getRoot() {
        // Makes the next `listDirectory` call adopt the working directory the server reports as
        // the root's real path.
        this.serverInfo.syncRootPath = true;
        Metadata metadata = new Metadata();
        // Without a server name, a placeholder folder is returned instead of the configured root.
        if (this.serverInfo.displayName == null) {
            metadata.setName("Bad Connection");
            metadata.path = "BadConnection";
            metadata.isDirectory = true;
            return new Result(metadata);
        }
        metadata.setName(this.serverInfo.displayName);
        metadata.setPath(this.rootPath);
        metadata.isDirectory = true;
        metadata.protocolType = this.serverInfo.protocolType;
        if (this.serverInfo != null) {
            metadata.serverId = this.serverInfo.id;
        }
        return new Result(metadata);
    }

    @Override
    public final InputStream openStream(Metadata metadata) {
        // Clears any earlier cancellation, so the new stream is not stopped right away.
        this.cancelled = false;
        return new RemoteFileInputStream(this, this.serverInfo, metadata);
    }

    @Override
    public final Result getThumbnail(Metadata metadata) {
        Result result = null;
        // Image, audio and video files each try to build a thumbnail. Any other kind of file, or
        // any failure along the way, ends in `Result(false)`.
        if (FileUtils.isImage(metadata.getName())) {
            try {
                Metadata thumbnailMeta = CacheMetaFactory.getThumbnailMetadata(this.context, metadata, this.serverInfo);
                if (FileUtils.isJpeg(metadata.getName())) {
                    ByteArrayInputStream byteArrayInputStream = null;
                    try {
                        long size = metadata.size;
                        // Reads at most the first 307200 bytes (300 KiB) of the file. That is
                        // enough for embedded tag data without downloading the whole image: a 2 MB
                        // JPEG is read only up to 307200 bytes, and a 100 KB one is read whole.
                        long length = size < 307200L ? size : 307200L;
                        byte[] fileData = RangeReaderFactory.create(this.context, metadata, this.serverInfo).readRange(true, 0L, (int)length);
                        if (fileData.length > 0) {
                            byteArrayInputStream = new ByteArrayInputStream(fileData);
                            MediaTagInfo mediaTagInfo = (MediaTagInfo)MediaReader.open(byteArrayInputStream).getTag(MediaTagInfo.class);
                            // Embedded artwork is used only when it decodes to a bitmap. It is
                            // then written to the thumbnail cache path, and the decoded bitmap is
                            // returned.
                            if (mediaTagInfo != null && mediaTagInfo.hasArtwork()) {
                                byte[] artwork = mediaTagInfo.artworkData;
                                Bitmap bitmap = BitmapFactory.decodeByteArray(artwork, 0, artwork.length);
                                if (bitmap != null) {
                                    FileUtils2.writeBytes(artwork, new File(thumbnailMeta.getPath()));
                                    result = new Result(true, bitmap);
                                }
                            }
                        }
                    }
                    catch (Exception throwable) {
                        Log.e("[Alrinex]", throwable.getMessage(), throwable);
                    }
                    finally {
                        if (byteArrayInputStream != null) {
                            try {
                                byteArrayInputStream.close();
                            }
                            catch (IOException iOException) {
                                // ignored
                            }
                        }
                    }
                }
                // Falls back to the inherited thumbnail path only for images up to 52428800 bytes
                // (50 MiB). Larger files without usable embedded artwork get no thumbnail.
                if (result == null && metadata.size <= 52428800L) {
                    result = super.getThumbnail(metadata);
                }
            }
            catch (Exception e) {
                metadata.getName();
            }
        } else if (FileUtils.isAudio(metadata.getName())) {
            try {
                Metadata thumbnailMeta = CacheMetaFactory.getThumbnailMetadata(this.context, metadata, this.serverInfo);
                long size = metadata.size;
                long length = size < 307200L ? size : 307200L;
                // Audio tags are also parsed from just the first 300 KiB.
                byte[] fileData = RangeReaderFactory.create(this.context, metadata, this.serverInfo).readRange(true, 0L, (int)length);
                if (fileData.length > 0) {
                    TagObject tagObject = new TagLib().parseTags(fileData, metadata.getName());
                    byte[] artworkData = tagObject.artworkData;
                    if (artworkData != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
                        if (bitmap != null) {
                            try {
                                FileUtils2.writeBytes(tagObject.artworkData, new File(thumbnailMeta.getPath()));
                            }
                            catch (IOException iOException) {
                                Log.e("[Alrinex]", iOException.getMessage(), iOException);
                            }
                            result = new Result(true, bitmap);
                        }
                    } else {
                        // Without artwork, the default music cover is returned. An empty cache
                        // file is created so the file is marked as already tried.
                        Bitmap defaultArt = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.default_music_cover);
                        result = new Result(true, defaultArt);
                        try {
                            new File(thumbnailMeta.getPath()).createNewFile();
                        }
                        catch (Exception e) {
                            metadata.getName();
                        }
                    }
                }
            }
            catch (Exception e) {
                metadata.getName();
            }
        } else if (FileUtils.isVideo(metadata.getName())) {
            // For video, the result starts as a null-valued Result, so a failed stream URL lookup
            // does not reach the final `Result(false)` default.
            result = new Result(null);
            try {
                Metadata thumbnailMeta = CacheMetaFactory.getThumbnailMetadata(this.context, metadata, this.serverInfo);
                // The thumbnail session is opened before the stream URL is requested, and the
                // `finally` block always ends it.
                ThumbnailSession.begin(this.context, metadata, this.serverInfo);
                Result streamResult = this.getStreamUrl(metadata);
                if (streamResult.success) {
                    CharClass.prepareFile(thumbnailMeta.getPath());
                    // The native generator writes a frame to the thumbnail path. The int it
                    // returns is passed to `BitmapWriter`, which builds the bitmap from that file.
                    int generated = ThumbnailGenerator.generate((String)streamResult.value, thumbnailMeta.getPath());
                    boolean exists = new File(thumbnailMeta.getPath()).exists();
                    Bitmap bitmap = null;
                    if (exists) {
                        try {
                            bitmap = new BitmapWriter(thumbnailMeta.getPath(), generated).decode();
                            if (bitmap != null) {
                                BitmapWriter.save(bitmap, thumbnailMeta.getPath());
                                result = new Result(true, bitmap);
                            }
                        }
                        catch (OutOfMemoryError outOfMemoryError) {
                            // ignored
                        }
                    }
                    if (bitmap == null) {
                        // an empty cache file marks the thumbnail as attempted
                        new File(thumbnailMeta.getPath()).createNewFile();
                        result = new Result(false);
                    }
                }
            }
            catch (Exception e) {
                Log.e("[Alrinex]", e.getMessage(), e);
            }
            finally {
                ThumbnailSession.end();
            }
        }
        if (result == null) {
            result = new Result(false);
        }
        return result;
    }

    /**
     * Looks up the metadata of a symlink's target. The input's path is rewritten to the target
     * path, then the target's directory is listed or taken from `directoryCache`, and the entry
     * whose name matches is returned. If the link is empty, no entry matches, or anything fails,
     * the input metadata itself comes back.
     */
    public final Metadata resolveSymlink(Metadata metadata) {
        HashMap hashMap = this.directoryCache;
        try {
            String fullSymLinkPath = metadata.linkTarget;
            if (!FileUtils.isNullOrEmpty(fullSymLinkPath)) {
                // A relative link is resolved against the entry's working directory one component
                // at a time. "." is skipped, ".." applies `FileUtils.normalizePath` to the path
                // built so far, and every other component is joined on.
                if (!fullSymLinkPath.startsWith("/")) {
                    String resolved = metadata.pwd;
                    for (String component : fullSymLinkPath.split("/")) {
                        if (component.equals(".")) continue;
                        if (component.equals("..")) {
                            resolved = FileUtils.normalizePath(resolved);
                            continue;
                        }
                        resolved = FileUtils.joinPath(resolved, component);
                    }
                    fullSymLinkPath = resolved;
                }
                metadata.setPath(fullSymLinkPath);
                String normalizedDir = FileUtils.normalizePath(fullSymLinkPath);
                String normalizedName = FileUtils.normalizeUrlPath(fullSymLinkPath);
                List list = (List)hashMap.get(normalizedDir);
                if (list == null) {
                    Metadata directory = new Metadata();
                    directory.isDirectory = true;
                    directory.setPath(normalizedDir);
                    // The target directory is listed with link resolution off, so resolving one
                    // link never triggers further link resolution. Only a successful non-null
                    // listing is cached.
                    Result linkResult = this.listDirectory(directory, false);
                    if (linkResult.success) {
                        Object linkData = linkResult.value;
                        if (linkData != null) {
                            list = (List)linkData;
                            hashMap.put(normalizedDir, list);
                        }
                    }
                }
                if (list != null) {
                    for (Metadata entry : (List<Metadata>)list) {
                        if (entry.getName().equals(normalizedName)) {
                            return entry;
                        }
                    }
                }
            }
            return metadata;
        }
        catch (Exception e) {
            Log.e("[Alrinex]", e.getMessage(), e);
            return metadata;
        }
    }

    @Override
    public final Result getLink(Metadata metadata) {
        try {
            // Points to the HTTP server on the local loopback address, at the port from
            // `DeviceUtils.getHttpPort`, with the URI-encoded file name as the path.
            return new Result(true, "http://127.0.0.1:" + DeviceUtils.getHttpPort(this.context) + "/" + Uri.encode(metadata.getName()));
        }
        catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
        }
    }

    @Override
    public final Result moveFiles(ArrayList metadataList, Metadata destFolder) {
        try {
            Kit ftpKit = this.createKit();
            // Each item is renamed into the destination folder, and folders keep a trailing "/".
            // The first rename that fails returns false at once, leaving earlier items already
            // moved.
            for (Metadata metadata : (ArrayList<Metadata>)metadataList) {
                String sourcePath = metadata.getPath();
                String destName = metadata.getName();
                String path = destFolder.getPath() + destName;
                if (metadata.isDirectory) {
                    path = path + "/";
                }
                if (!ftpKit.renamePath(sourcePath, path)) {
                    return new Result(false);
                }
            }
        }
        catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
        }
        return new Result(true);
    }

    @Override
    public final void setSize(Metadata metadata, long l, TransferTarget cb) {
        try {
            // Downloads the bytes from offset `l` to the end of the file in chunks passed to `cb`,
            // with a cancel check. For example, size 1000 and `l` 400 request 600 bytes starting
            // at 400. Nothing happens when `l` is at or past the size, and errors are dropped.
            if (l < metadata.size) {
                Kit kit = this.createKit();
                long chunkSize = metadata.size - l;
                kit.downloadData(metadata.getPath(), l, chunkSize, new DownloadChunkHandler(cb), new CancellableProgressHandler(this, null));
            }
        }
        catch (Exception exception) {
            // ignored
        }
    }

    @Override
    public final Result rename(Metadata metadata, String newName) {
        try {
            Kit kit = this.createKit();
            // Renames the entry in place within its parent to `newName`, adding "/" for folders. A
            // false return from the client becomes `Result(false)`.
            String newPath = metadata.parent.getPath() + newName;
            String targetPath = metadata.isDirectory ? newPath.concat("/") : newPath;
            boolean boo = kit.renamePath(metadata.getPath(), targetPath);
            if (!boo) {
                return new Result(false);
            }
        }
        catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
        }
        return new Result(true);
    }

    @Override
    public final Result moveFile(Metadata source, Metadata target, ProgressListener progress) {
        try {
            Kit kit = this.createKit();
            String path = target.getPath() + source.getName();
            CancellableProgressHandler cancellableProgressHandler = new CancellableProgressHandler(this, progress);
            // Uploads the local file at `source` to the remote path in `target`. Progress goes
            // through a handler that can observe cancellation.
            kit.uploadFromLocal(path, source.getPath(), cancellableProgressHandler);
            if (!this.cancelled) {
                try {
                    File file = new File(source.getPath());
                    // The client takes whole seconds. For example, a local time of 1700000000123
                    // ms becomes 1700000000 and is used for both modification and access time. A
                    // failure here does not fail the move.
                    long timestampSec = file.lastModified() / 1000L;
                    long accessTimestampSec = file.lastModified() / 1000L;
                    kit.updateTimestamp(path, timestampSec, accessTimestampSec);
                }
                catch (Exception e) {
                    // ignored
                }
            }
            Metadata metadata = target.clone();
            metadata.setName(source.getName());
            metadata.path = target.getPath() + source.getName();
            metadata.parent = target;
            metadata.isDirectory = false;
            return new Result(true, metadata);
        }
        catch (Exception e) {
            Log.e("[Alrinex]", e.getMessage(), e);
            return new Result(new CodedException(e.getLocalizedMessage(), 1002));
        }
    }

    /**
     * Lists one remote directory and returns `Metadata` children with full paths, sizes, times and
     * hidden flags. When `resolveLinks` is true, symlinks take the folder flag and size of their
     * targets. A cancellation seen during the loop clears the flag and returns an empty Result.
     */
    public final Result listDirectory(Metadata metadata, boolean resolveLinks) {
        try {
            ArrayList list = new ArrayList<>();
            Kit kit = this.createKit();
            String path = metadata.getPath();
            // Folder paths get a trailing "/" before listing. The empty root path is passed as "".
            if (metadata.isDirectory && !path.equals("") && !path.endsWith("/")) {
                path = path.concat("/");
            }
            FileMeta[] metas = kit.contentsOfDirectory(path);
            // Runs only once after `getRoot`. The first entry's working directory replaces the
            // requested path, and then the flag is cleared. This way, a root given as "" or as a
            // relative path takes on the server's real directory.
            if (this.serverInfo.syncRootPath && metas.length > 0) {
                String pwd = metas[0].pwd;
                if (!FileUtils.isNullOrEmpty(pwd) && !metadata.getPath().equals(pwd)) {
                    metadata.setPath(pwd);
                }
                this.serverInfo.syncRootPath = false;
            }
            for (FileMeta meta : metas) {
                if (this.cancelled) {
                    this.cancelled = false;
                    return new Result();
                }
                if (meta.rawString == null && meta.name == null) {
                    FileUtils.logMessage("Corrupt data, rawString and name both are null");
                    continue;
                }
                // When the client gave no parsed name, the raw listing line is tried against each
                // format parser in array order, and the first non-null entry wins. If none
                // matches, `entry` stays null; the exception that follows skips this line.
                if (FileUtils.isNullOrEmpty(meta.name)) {
                    // no parsed name: parse the raw listing line with the known formats
                    try {
                        MLSxEntryParser eplfParser = new MLSxEntryParser();
                        UnixFTPEntryParser dirParser = new UnixFTPEntryParser(null, true);
                        UnixFTPEntryParser fileParser = new UnixFTPEntryParser(null, false);
                        NTFTPEntryParser netWareParser = new NTFTPEntryParser();
                        ConfigurableFTPFileEntryParserImpl unixParser = new UnixFTPEntryParser();
                        unixParser.configure(null);
                        ConfigurableFTPFileEntryParserImpl vmsParser = new VMSVersioningFTPEntryParser();
                        vmsParser.configure(null);
                        vmsParser.configure(null);
                        try {
                            Pattern.compile("(.*?);([0-9]+)\\s*.*");
                        }
                        catch (PatternSyntaxException patternSyntaxException) {
                            throw new IllegalArgumentException("Unparseable regex supplied:  (.*?);([0-9]+)\\s*.*");
                        }
                        ConfigurableFTPFileEntryParserImpl msDosParser = new OS2FTPEntryParser();
                        msDosParser.configure(null);
                        MVSFTPEntryParser emptyLineParser = new MVSFTPEntryParser();
                        emptyLineParser.configure(null);
                        ConfigurableFTPFileEntryParserImpl hostParser = new NetwareFTPEntryParser();
                        hostParser.configure(null);
                        FTPFileEntryParser[] parsers = new FTPFileEntryParser[]{eplfParser, dirParser, fileParser, netWareParser, unixParser, vmsParser, msDosParser, emptyLineParser, hostParser};
                        String rawString = meta.rawString;
                        FTPFile entry = null;
                        for (int index = 0; index < parsers.length; ++index) {
                            entry = parsers[index].parseFTPEntry(rawString);
                            if (entry != null) {
                                break;
                            }
                        }
                        meta.name = entry.getName();
                        // Entry type 2 carries a link target, and type 1 marks a directory. Only
                        // non-directories take the parsed size.
                        if (entry.getType() == FTPFile.SYMBOLIC_LINK_TYPE) {
                            meta.symLink = entry.getLink();
                        }
                        if (entry.getType() == FTPFile.DIRECTORY_TYPE) {
                            meta.isDirectory = true;
                        } else {
                            meta.isDirectory = false;
                            meta.fileSize = entry.getSize();
                        }
                        meta.modificationTime = entry.getTimestamp().getTimeInMillis();
                    }
                    catch (Exception exception) {
                        continue;
                    }
                }
                String entryName = meta.name;
                // Entries with an empty name, and the "." and ".." entries, are never returned.
                if (FileUtils.isNullOrEmpty(entryName) || entryName.equals(".") || entryName.equals("..")) {
                    continue;
                }
                Metadata child = new Metadata();
                child.serverId = this.serverInfo.id;
                child.protocolType = this.serverInfo.protocolType;
                String name = meta.name;
                // The child path joins the parent path and the raw name. A directory name with a
                // trailing "/" keeps it in the path but not in the display name. For example,
                // "/pub/" and "docs/" give path "/pub/docs/" and name "docs".
                if (metadata.getPath().endsWith("/")) {
                    child.path = metadata.getPath() + name;
                } else {
                    child.path = metadata.getPath() + "/" + name;
                }
                child.pwd = meta.pwd;
                try {
                    if (meta.isDirectory) {
                        child.isDirectory = true;
                        if (name.endsWith("/")) {
                            child.setName(name.substring(0, name.length() - 1));
                        } else {
                            child.setName(name);
                        }
                    } else {
                        child.isDirectory = false;
                        child.setName(name);
                        child.size = meta.fileSize;
                    }
                    child.parent = metadata;
                    String symLink = meta.symLink;
                    // Without link resolution, `symLink` is left unset on the child.
                    if (symLink != null && resolveLinks) {
                        child.linkTarget = symLink;
                        Metadata linked = this.resolveSymlink(child);
                        child.isDirectory = linked.isDirectory;
                        child.size = linked.size;
                    }
                    child.lastModified = (long)meta.modificationTime;
                    child.hidden = meta.isHidden;
                    list.add(child);
                }
                catch (Exception e) {
                    Log.e("[Alrinex]", e.getMessage(), e);
                }
            }
            return new Result(list);
        }
        catch (Exception e) {
            String message = e.getMessage();
            // A "Login Denied" message maps to error code 3. Every other failure maps to 1002.
            if (message != null && message.contains("Login Denied")) {
                return new Result(new CodedException(e.getLocalizedMessage(), 3));
            }
            return new Result(new CodedException(e.getLocalizedMessage(), 1002));
        }
    }

    /**
     * Deletes the folder's contents depth-first before deleting the folder itself. A file delete
     * that returns false throws, which aborts the whole deletion. The cache file of each child is
     * removed as it goes. Once cancellation is noticed, the remaining children are skipped, but
     * the folder delete is still attempted.
     */
    public final void deleteRecursive(Metadata metadata) throws Exception {
        if (this.cancelled) {
            return;
        }
        Kit kit = this.createKit();
        Result result = this.listDirectory(metadata, true);
        if (result.value != null) {
            for (int i = 0; i < ((List)result.value).size(); ++i) {
                Metadata child = (Metadata)((List)result.value).get(i);
                if (FileUtils.isNullOrEmpty(child.getName())) continue;
                if (child.getName().equals(".")) continue;
                if (child.getName().equals("..")) continue;
                if (this.cancelled) break;
                if (child.isDirectory) {
                    this.deleteRecursive(child);
                } else if (!kit.deleteFile(child.getPath())) {
                    throw new Exception("Failed to delete");
                }
                try {
                    Metadata cached = CacheMetaFactory.getCacheMetadata(this.context, child, this.serverInfo, false);
                    new File(cached.getPath()).delete();
                }
                catch (Exception e) {
                    Log.e("[Alrinex]", e.getMessage(), e);
                }
            }
        }
        kit.deleteFolder(metadata.getPath());
    }

    /**
     * Builds a new client from the current fields on every call. Returns null when the constructor
     * left `serverInfo2` unset.
     */
    public final Kit createKit() {
        if (this.serverInfo2 == null) {
            return null;
        }
        Config config = new Config();
        // Each protocol sets a default port and a client protocol code: plain and explicit TLS use
        // 21, implicit TLS uses 990, and SFTP uses 22. An unrecognised protocol string leaves both
        // at the `Config` defaults.
        if (this.protocol.equals("FTP_PROTOCOL_PLAIN")) {
            config.port = 21L;
            config.protocol = 1;
        } else if (this.protocol.equals("FTP_PROTOCOL_REQUIRE_EXPLICIT_TLS")) {
            config.port = 21L;
            config.protocol = 2;
        } else if (this.protocol.equals("FTP_PROTOCOL_REQUIRE_IMPLICIT_TLS")) {
            config.port = 990L;
            config.protocol = 3;
        } else if (this.protocol.equals("FTP_PROTOCOL_SFTP")) {
            config.port = 22L;
            config.protocol = 4;
        } else if (this.protocol.equals("FTP_PROTOCOL_EXPLICIT_TLS_IF_AVAIL")) {
            config.port = 21L;
            config.protocol = 6;
        }
        // A stored numeric port overrides the default, and an unparseable one is ignored. For
        // example, implicit TLS with a stored port of "2121" connects on 2121, while "abc" keeps
        // 990.
        String portStr = (String)this.serverInfo.getProperties().get("SMB_SERVER_PORT");
        if (portStr != null) {
            try {
                config.port = Integer.valueOf(portStr).intValue();
            }
            catch (Exception exception) {
                // ignored
            }
        }
        config.usePassiveMode = this.passiveMode;
        config.serverCharset = this.charset;
        config.rootPath = this.rootPath;
        config.username = this.username;
        config.password = this.password;
        config.host = this.host;
        config.keyPath = this.keyPath;
        config.tlsver = this.tlsVersion;
        return new Kit(config);
    }
}
