/*
 * Lists, transfers, renames, deletes and thumbnails files on an SMB server through the Kit client.
 * The constructor turns the server settings into one shared Config holding credentials, domain,
 * host, port, the scan flag and the local IP. Every operation then builds a fresh Kit from that
 * Config. Listing runs through getDetails, which filters entries and maps each FileMeta to
 * Metadata with toMetadata; folder deletion recurses through getDetails and deleteRecursively.
 * Long operations poll the inherited cancelled flag between steps, and makeError turns failures
 * into CodedException results.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SambaFileProvider
        extends
        RemoteFileProvider
{
    /**
     * Filled once by the constructor and passed to every new Kit. Any later change to its fields
     * affects all calls made after that point.
     */
    public Config                       config                         = null;
    /**
     * Set only when the SMB_SHOW_ADMIN_SHARES setting is exactly "true". getDetails uses it to
     * decide whether names ending in "$" are listed.
     */
    public boolean                      showAdminShares                 = false;

    
    /**
     * Everything is read from the settings map of the server info. Fields whose source setting is
     * missing keep the values Config starts with.
     */
    public SambaFileProvider(Context context,
            ServerInfo serverInfo) {
        super();

        context = context;
        serverInfo = serverInfo;

        // The temporary login keys take precedence. The stored user name and password are used
        // only when the temporary ones are absent.
        String username = (String) serverInfo.getProperties().get(
                "SMB_TEMP_LOGIN_NAME_KEY");
        String password = (String) serverInfo.getProperties().get(
                "SMB_TEMP_LOGIN_PASSWD_KEY");

        if (username == null) {
            username = (String) serverInfo.getProperties().get("SMB_USER_NAME_KEY");
        }
        if (password == null) {
            password = (String) serverInfo.getProperties().get("SMB_PASSWORD_KEY");
        }

        // A missing credential becomes an empty string, so Config never receives null for username
        // or password.
        if (username == null) {
            username = "";
        }
        if (password == null) {
            password = "";
        }

        config = new Config();
        config.username = username;
        config.password = password;

        // DOMAIN
        if (!FileUtils.isNullOrEmpty(username)) {
            // Search for domain
            int index = config.username.lastIndexOf((char) 92); // \
            // The domain is split only when a separator appears after position 0. "CORP\alice"
            // becomes domain "CORP" and user "alice", but "\alice" is left whole. The forward
            // slash is tried only when no usable backslash is found, so "CORP/alice" splits the
            // same way.
            if (index > 0) {
                config.domain = config.username.substring(0, index);
                config.username = config.username.substring(index + 1);
            } else {
                index = config.username.lastIndexOf((char) 47); // /
                if (index > 0) {
                    config.domain = config.username.substring(0, index);
                    config.username = config.username.substring(index + 1);
                }
            }
        }

        String showAdminSharesStr = (String) serverInfo.getProperties().get(
                "SMB_SHOW_ADMIN_SHARES");
        // The comparison is case-sensitive, so a setting of "TRUE" leaves admin shares hidden.
        if (showAdminSharesStr != null && showAdminSharesStr.equals("true")) {
            showAdminShares = true;
        } else {
            showAdminShares = false;
        }

        // When HOST is absent, host, port, the scan flag and the local IP are all left unset on
        // config.
        String host = (String) serverInfo.getProperties().get("HOST");
        if (host != null) {
            if (host.contains("://")) {
                config.host = host.substring(host.indexOf("://") + 3);
            } else {
                config.host = host;
            }

            if (config.host != null) {
                // Make sure back slashes are changed to forward slashes
                String temp = config.host.replaceAll("\\\\", "/");

                config.host = temp;
                int index = 0;

                index = config.host.indexOf("://");
                if (index >= 0) {
                    // remove protocol
                    config.host = config.host.substring(index + 3);
                }

                index = config.host.indexOf("/");
                if (index >= 0) {
                    // remove path
                    config.host = config.host.substring(0, index);
                }
            } else {
                config.host = "";
            }

            String port = (String) serverInfo.getProperties().get("SMB_SERVER_PORT");
            // A missing setting or "445" gives 445. A number such as "1445" is parsed as is, and
            // an unparsable value such as "abc" leaves port 0.
            if (port == null || port.equals("445")) {
                config.port = 445;
            } else {
                try {
                    config.port = Integer.valueOf(port);
                } catch (Exception ex) {
                    config.port = 0;
                }
            }

            // Both values are read from app-level helpers each time a provider is built, so they
            // reflect the state at construction.
            config.allowNetworkScan = PreferencesUtils.isNetworkScanEnabled(context);

            String localIP = Kit.getLocalIPAddress();
            config.localIP = localIP;
        }
    }

    /**
     * Returns a Result holding a list of child Metadata, each with its parent set to the given
     * directory.
     */
    @Override
    public final Result getDetails(Metadata directory) {
        List<Metadata> files = new ArrayList<Metadata>();
        boolean skip;
        try {
            String path = directory.getPath();

            // A slash is appended for folders, so the path given to Kit and used as parentPath for
            // each child always ends in a separator.
            if (directory.isDirectory && !path.endsWith("/")) {
                path = path + "/";
            }

            Kit client = new Kit(config);
            FileMeta[] smbfiles = client.contentsOfDirectory(path);

            for (int i = 0; i < smbfiles.length; i++) {
                // Cancelling clears the flag so the next operation starts uncancelled. It returns
                // an empty Result and discards the entries collected so far.
                if (cancelled) {
                    skip = false;
                    cancelled = skip;
                    return new Result();
                }

                FileMeta file = smbfiles[i];

                skip = false;
                // Null entries, empty names, "." , ".." and IPC$ are always dropped. Other names
                // ending in "$" are dropped unless admin shares are shown, and entries whose type
                // is 1 or 3 are dropped too.
                if (file == null || FileUtils.isNullOrEmpty(file.name)
                        || file.name.equals(".") || file.name.equals("..")
                        || file.name.equals("IPC$")) {
                    skip = true;
                } else if (file.name.endsWith("$")) {
                    skip = !showAdminShares;
                } else if (file.type == 1 || file.type == 3) {
                    skip = true;
                }

                if (!skip) {
                    Metadata metadata = toMetadata(file, path);
                    metadata.parent = directory;
                    files.add(metadata);
                }
            }

            Result result = new Result(files);

            return result;
        } catch (Exception ex) {
            // makeError uses the list-files message only when the exception carries no message of
            // its own.
            Log.e("[FileExplorer]", ex.getMessage(), ex);
            return new Result(makeError(ex,
                    IconResolver.getString(context, R.string.wrapper_failed_list_files)));
        }
    }

    @Override
    public final Result createFile(Metadata metadata, String name) {
        String path = metadata.getPath();

        String newPath = FileUtils.joinPath(path, FileUtils.stripTrailingDots(name));

        Metadata newFile = metadata.clone();
        newFile.setName(name);
        newFile.path = newPath;
        newFile.isDirectory = false;
        newFile.parent = metadata;

        try {
            Kit kit = new Kit(config);

            // A false return has no exception attached, so makeError falls back to the create-file
            // message.
            if (!kit.uploadFile("", newPath, 0, new CancellableProgressHandler(this, null))) {
                return new Result(makeError(
                        null,
                        IconResolver.getString(context,
                                R.string.folderlist_failed_create_file)));
            }

            return new Result(true, newFile);
        } catch (Exception ex) {
            return new Result(makeError(
                    ex,
                    IconResolver.getString(context,
                            R.string.folderlist_failed_create_file)));
        }
    }

    @Override
    public final Result createFolder2(Metadata metadata, String name) {
        Metadata folder = metadata.clone();

        try {
            String path = metadata.getPath();

            String newPath = FileUtils.joinPath(path, FileUtils.stripTrailingDots(name));
            // The trailing slash marks the path as a folder, matching how getDetails and moveFiles
            // build folder paths.
            newPath = newPath + "/";

            folder.parent = metadata;
            folder.path = newPath;
            folder.setName(FileUtils.stripTrailingDots(name));

            Kit client = new Kit(config);
            client.createFolder(newPath);

            return new Result(true, folder);
        } catch (Exception ex) {
            CodedException error = makeError(
                    ex,
                    IconResolver.getString(context,
                            R.string.folderlist_failed_create_folder));
            // The detail joins the quoted name and the error text with no separator. For a name
            // "Docs" it reads 'Failed to create folder: "Docs"' followed directly by the message.
            error.detail = new StringBuilder("Failed to create folder: \"").append(name).append("\"")
                    .append(error.getMessage()).toString();

            return new Result(false, folder,
                    error);
        }
    }

    @Override
    public final Result deleteFiles(List files) {
        try {
            Kit client = new Kit(config);

            for (Metadata metadata : (List<Metadata>) files) {
                if (cancelled) {
                    break;
                }

                // Items without a path are skipped instead of failing the whole batch.
                if (metadata.getPath() == null
                        || metadata.getPath().equals("")) {
                    continue;
                }

                // deleteRecursively removes children first, because the folder itself is deleted
                // last.
                if (metadata.isDirectory) {
                    // needs to be done recursively
                    deleteRecursively(metadata);

                    // A failure to remove the local cache copy is only logged, so it never stops
                    // the remote deletion loop.
                    try {
                        File cacheFile = new File(
                            CacheMetaFactory.getCacheMetadata(context, metadata,
                                serverInfo, false).getPath());
                        cacheFile.delete();
                    } catch (Exception ex) {
                        Log.e("[FileExplorer]", ex.getMessage(), ex);
                    }
                } else {
                    client.deleteFile(metadata.getPath());

                    try {
                        File cacheFile = new File(
                            CacheMetaFactory.getCacheMetadata(context, metadata, serverInfo, false).getPath());
                        cacheFile.delete();
                    } catch (Exception ex) {
                        Log.e("[FileExplorer]", ex.getMessage(), ex);
                    }
                }
            }

            return new Result(true);
        } catch (Exception ex) {
            // Any Kit failure aborts the remaining items. Deletions already done stay done.
            return LogUtils.logAndWrap(ex, "[FileExplorer]", ex, ex);
        }
    }

    @Override
    public final Result copyFile2(Metadata src, Metadata dest,
            ProgressListener listener) {
        try {
            if (!src.isDirectory) {
                Kit kit = new Kit(config);
                // On a failed download the partial local file is removed, so no truncated copy
                // remains.
                if (!kit.downloadToLocal(src.getPath(), dest.getPath(), src.size,
                        new CancellableProgressHandler(this, listener))) {
                    // Delete partial file
                    File destFile = new File(dest.getPath());
                    FileUtils2.deleteFile(destFile);

                    return new Result(makeError(
                            null,
                            IconResolver.getString(context,
                                    R.string.wrapper_failed_download)));
                } else if (!cancelled) {
                    // After a complete download, the remote modification time in milliseconds is
                    // copied onto the local file. Values of 0 or less are skipped.
                    try {
                        long lastModified = src.lastModified;

                        File destFile = new File(dest.getPath());
                        if (destFile.exists() && lastModified > 0) {
                            destFile.setLastModified(lastModified);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // Delete partial file
                    File destFile = new File(dest.getPath());
                    // A download cancelled mid-way also loses its partial file but returns a plain
                    // Result rather than an error.
                    FileUtils2.deleteFile(destFile);
                }

                return new Result();
            } else {
                return new Result(false);
            }
        } catch (Exception ex) {
            // An exception also removes whatever was written locally before the error is returned.
            File destFile = new File(dest.getPath());
            destFile.delete();

            return new Result(makeError(
                    ex,
                    IconResolver.getString(context,
                            R.string.wrapper_failed_download)));
        }
    }

    @Override
    public final void finalize()
            throws Throwable {
        super.finalize();
    }

    @Override
    public final Result getRoot() {
        Metadata item = new Metadata();
        String error = serverInfo.displayName;
        // A server with no display name gets a fixed "Bad Connection" directory item as its root.
        if (error == null) {
            item.setName("Bad Connection");
            item.path = "BadConnection";
            item.isDirectory = true;

            return new Result(item);
        } else {
            item.setName(error);
            Map settings = serverInfo.getProperties();
            String host = (String) settings.get("HOST");
            String path = (String) settings.get("PATH");
            if (!FileUtils.isNullOrEmpty(path)) {
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                if (host.endsWith("/")) {
                    host = host + path;
                } else {
                    host = TextJoiner.join(host, "/", path);
                }
            }

            if (host == null) {
                host = "";
            } else {
                // Make sure back slashes are changed to forward slashes
                String temp = host.replaceAll("\\\\", "/");

                // The default path is "/". A host with no slash after the server name, such as
                // "nas", therefore roots at "/".
                host = "/";
                int index = 0;

                index = temp.indexOf("://");
                if (index >= 0) {
                    // remove protocol
                    temp = temp.substring(index + 3);
                }

                index = temp.indexOf("/");
                if (index >= 0) {
                    host = temp.substring(index);
                }
            }

            item.path = host;
            item.isDirectory = true;
            item.protocolType = ProtocolType.ProtocolTypeSamba;
            if (serverInfo != null) {
                item.serverId = serverInfo.id;
            }

            return new Result(item);
        }
    }

    @Override
    public final InputStream openStream(Metadata metadata) {
        // The stream is bound to this provider and the remote path. Callers in this class close it
        // in finally blocks.
        return new RemoteFileInputStream(this, serverInfo, metadata);
    }

    @Override
    public final Result getThumbnail(Metadata metadata) {
        String name = metadata.getName();
        Result result = new Result(false);

        if (FileUtils.isImage(name)) {
            InputStream stream = null;
            boolean success = false;
            Metadata cacheFile = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);

            // For JPEGs, embedded tag artwork is tried first. When it decodes, the raw bytes are
            // written to the thumbnail cache path.
            if (FileUtils.isJpeg(name)) {
                try {
                    stream = openStream(metadata);
                    MediaTagInfo info = (MediaTagInfo) MediaReader.open(stream).getTag(MediaTagInfo.class);
                    if (info != null && info.hasArtwork()) {
                        byte[] tagArtwork = info.artworkData;
                        Bitmap image = BitmapFactory.decodeByteArray(tagArtwork, 0, tagArtwork.length);
                        if (image != null) {
                            File dest = new File(cacheFile.getPath());
                            FileUtils2.writeBytes(tagArtwork, dest);
                            result = new Result(true, image);
                            success = true;
                        }
                    }
                } catch (Exception ex) {
                    Log.e("[FileExplorer]", ex.getMessage(), ex);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            // The generic superclass path is used only without embedded artwork and only for files
            // of at most 50 MiB (52,428,800 bytes). Larger images keep Result(false).
            if (!success && metadata.size <= 50 * 1024 * 1024) {
                // No embedded thumbnail, fall back to the default thumbnail generation
                result = super.getThumbnail(metadata);
            }
        } else if (FileUtils.isAudio(name)) {
            Metadata cacheFile = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);
            // Download first x bytes
            int bufferSize = 128 * 1024;
            byte[] buffer = new byte[bufferSize];
            int totalRead = 0;
            InputStream stream = null;
            ByteArrayOutputStream outstream = null;
            byte[] artworkData = null;
            try {
                stream = openStream(metadata);
                outstream = new ByteArrayOutputStream();
                while (true) {
                    int read = stream.read(buffer, 0, buffer.length);

                    if (-1 != read) {
                        outstream.write(buffer, 0, read);
                        totalRead += read;

                        if (totalRead >= 1024 * 512) {
                            artworkData = outstream.toByteArray();
                            break;
                        } else if (cancelled) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    if (outstream != null) {
                        outstream.close();
                    }
                } catch (IOException ignored) {
                }
            }

            if (artworkData != null) {
                // Extract tags
                TagLib library = new TagLib();
                TagObject tag = library.parseTags(artworkData, name);
                byte[] thumbData = tag.artworkData;

                if (thumbData == null) {
                    try {
                        // Indicate no artwork by creating an empty thumbnail
                        File cacheFile2 = new File(cacheFile.getPath());
                        cacheFile2.createNewFile();
                    } catch (IOException ex) {
                        Log.e("[FileExplorer]", ex.getMessage(), ex);
                    }

                    result = new Result(false);
                } else {
                    // Artwork that fails to decode is neither cached nor returned.
                    Bitmap image = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
                    if (image != null) {
                        try {
                            result = new Result(true, image);

                            File cacheFile2 = new File(cacheFile.getPath());
                            FileUtils2.writeBytes(tag.artworkData, cacheFile2);
                        } catch (IOException ex) {
                            Log.e("[FileExplorer]", ex.getMessage(), ex);
                        }
                    } else {
                        result = new Result(false);
                    }
                }
            }
        } else if (FileUtils.isVideo(name)) {
            result = new Result(null);

            try {
                Metadata cacheFile = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);

                // Paired with ThumbnailSession.end in the finally block, so the session is closed
                // even when generation throws.
                ThumbnailSession.begin(context, metadata, serverInfo);

                Result streamResult = getStreamUrl(metadata);
                if (streamResult.success) {
                    CharClass.prepareFile(cacheFile.getPath());
                    // The generator writes its frame to the cache path and returns a duration.
                    // BitmapWriter then uses that duration to render the final bitmap, which is
                    // saved back over the same path.
                    int duration = ThumbnailGenerator.generate(
                            (String) streamResult.value,
                            cacheFile.getPath());
                    Bitmap image = null;
                    File cacheFile2 = new File(cacheFile.getPath());
                    if (cacheFile2.exists()) {
                        try {
                            // Create thumbnail as bitmap
                            BitmapWriter writer = new BitmapWriter(cacheFile.getPath(), duration);
                            image = writer.decode();

                            if (image != null) {
                                BitmapWriter.save(image, cacheFile.getPath());

                                result = new Result(true, image);
                            }
                        } catch (OutOfMemoryError ignored) {
                        }
                    }
                    if (image == null) {
                        // No thumbnail, create empty thumbnail to mark it as checked
                        cacheFile2.createNewFile();
                        result = new Result(false);
                    }
                }
            } catch (Exception ex) {
                Log.e("[FileExplorer]", ex.getMessage(), ex);
            } finally {
                ThumbnailSession.end();
            }
        }

        if (result == null) {
            result = new Result(false);
        }

        return result;
    }

    @Override
    public final Result getLink(Metadata metadata) {
        try {
            StringBuffer url;

            {
                int port = DeviceUtils.getHttpPort(context);
                url = new StringBuffer();
                url.append("http://127.0.0.1:").append(port).append("/");
                url.append(Uri.encode(metadata.getName()));
            }

            return new Result(true, url.toString());
        } catch (Exception ex) {
            return LogUtils.logAndWrap(ex, "[FileExplorer]", ex, ex);
        }
    }

    @Override
    public final Result moveFiles(ArrayList files, Metadata newParent) {

        try {
            Kit kit = new Kit(config);

            for (Metadata file : (ArrayList<Metadata>) files) {
                String from = file.getPath();
                String filename = file.getName();

                String dest = FileUtils.joinPath(newParent.getPath(),
                        FileUtils.stripTrailingDots(filename));

                if (file.isDirectory) {
                    dest = dest + "/";
                }

                kit.renamePath(from, dest);
            }

            return new Result(true);
        } catch (Exception ex) {
            return new Result(ex);
        }
    }

    @Override
    public final Result rename(Metadata directory, String filename) {
        try {
            Kit kit = new Kit(config);
            String newName = directory.parent.getPath() + FileUtils.stripTrailingDots(filename);
            String newPath = newName;

            if (directory.isDirectory) {
                newPath = newPath + "/";
            }

            kit.renamePath(directory.getPath(), newPath);

            return new Result(true);
        } catch (Exception ex) {
            return LogUtils.logAndWrap(ex, "[FileExplorer]", ex, ex);
        }
    }

    @Override
    public final Result serverSideCopy(Metadata src, Metadata dest,
            boolean overwrite, TaskCallback callback) {

        // Missing metadata or missing paths give error code 10015. Folders and symbolic links give
        // 10016.
        if (src == null || dest == null) {
            return new Result(new CodedException(
                    "SMB server-side copy requires source and destination metadata.",
                    10015));
        }
        if (src.isDirectory || dest.isDirectory
                || !FileUtils.isNullOrEmpty(src.linkTarget)
                || !FileUtils.isNullOrEmpty(dest.linkTarget)) {
            return new Result(new CodedException(
                    "SMB server-side folder or symbolic-link copy is not supported.",
                    10016));
        }

        if (FileUtils.isNullOrEmpty(src.getPath())
                || FileUtils.isNullOrEmpty(dest.getPath())) {
            return new Result(new CodedException(
                    "SMB server-side copy requires source and destination paths.",
                    10015));
        }

        // Cancellation is checked before and after the copy, so a cancel during the transfer also
        // yields Result(false).
        if (cancelled) {
            return new Result(false);
        }

        try {
            Kit kit = new Kit(config);
            boolean copied = kit.copyFile(src.getPath(), dest.getPath(), overwrite, new CancellableProgressHandler(this, null));

            if (cancelled) {
                return new Result(false);
            } else if (!copied) {
                return new Result(new CodedException(
                        "SMB server-side copy failed.", 10015));
            } else {
                try {
                    long lastModified = src.lastModified;
                    if (lastModified > 0) {
                        // Milliseconds become fractional seconds, for example 1500 becomes 1.5. A
                        // failure to set the timestamp does not fail the copy.
                        double time = lastModified / 1000.0;
                        kit.updateTimestamp(dest.getPath(), time, time);
                    }
                } catch (Exception ignored) {
                }

                return new Result(true);
            }
        } catch (Exception ex) {
            String message = ex.getMessage();
            // A message carrying the SERVER_COPY_NOT_SUPPORTED tag is reported with code 10016, so
            // it can be told apart from other copy failures.
            if (message != null && message.contains("[SERVER_COPY_NOT_SUPPORTED]")) {
                return new Result(new CodedException(
                        "The SMB server does not support server-side copy for this file.",
                        10016));
            }

            return new Result(makeError(ex,
                    "SMB server-side copy failed."));
        }
    }

    /**
     * Uploads a local file into the given remote folder.
     */
    @Override
    public final Result moveFile(Metadata src, Metadata newParent, ProgressListener listener) {
        try {
            Kit kit = new Kit(config);
            String newname = TextJoiner.join(newParent.getPath(), src.getName());

            File info = new File(src.getPath());
            long fileSize = info.length();
            boolean largeFile = RemoteFileProvider.isLargeFile(fileSize);
            // The flag is cleared first so an earlier cancel does not abort this upload. A
            // throwing upload sets it again.
            cancelled = false;

            boolean uploaded;
            try {
                uploaded = kit.uploadFile(src.getPath(), newname, 0, new CancellableProgressHandler(this, listener));
            } catch (Exception ex) {
                cancelled = true;
                return new Result(makeError(
                        ex,
                        IconResolver.getString(context,
                                R.string.wrapper_failed_upload)));
            }

            if (!uploaded) {
                return new Result(makeError(
                        null,
                        IconResolver.getString(context,
                                R.string.wrapper_failed_upload)));
            } else if (cancelled) {
                return new Result(false);
            } else {
                try {
                    // The local time in milliseconds is cut to whole seconds by integer division,
                    // for example 12,345 ms becomes 12.
                    kit.updateTimestamp(newname, info.lastModified() / 1000L,
                            info.lastModified() / 1000L);
                } catch (Exception ignored) {
                }

                Metadata newFile = newParent.clone();
                newFile.setName(src.getName());
                newFile.path = (newParent.getPath() + src.getName());
                newFile.parent = newParent;
                newFile.isDirectory = false;

                return new Result(true, newFile);
            }
        } catch (Exception ex) {
            return new Result(makeError(
                    ex,
                    IconResolver.getString(context,
                            R.string.wrapper_failed_upload)));
        }
    }

    /**
     * Picks the exception message, then defaultMessage, then the generic unknown-error string. A
     * leading bracketed code is read from it: "[0xC000006D] Logon failure" yields "0xC000006D",
     * which maps to the permission-denied text with code 3. Every other message keeps its text
     * with code 0.
     */
    public final CodedException makeError(Exception exception, String defaultMessage) {
        String errMsg = exception == null ? null : exception.getMessage();
        String code = "";
        if (errMsg == null) {
            errMsg = defaultMessage;
            if (errMsg == null || errMsg.equals("")) {
                errMsg = IconResolver.getString(this.context, R.string.wrapper_unknown_error);
            }
        }
        if (errMsg.startsWith("[")) {
            int index = errMsg.indexOf(']');
            if (index > 0) {
                code = errMsg.substring(1, index);
            }
        }

        if (code.equalsIgnoreCase("0xC00000BB") // STATUS_NOT_SUPPORTED
                || code.equalsIgnoreCase("0xC000006D") // STATUS_LOGON_FAILURE
                || code.equalsIgnoreCase("0xC0000022")) { // STATUS_ACCESS_DENIED
            errMsg = IconResolver.getString(context, R.string.serverfolder_permission_denied_message);
            return new CodedException(errMsg, 3);
        } else {
            return new CodedException(errMsg, 0);
        }
    }

    /**
     * Lists the folder through getDetails and deletes its contents depth-first, removing each
     * child's cache entry. The folder itself is deleted last, even when a cancel breaks the loop
     * early.
     */
    public final void deleteRecursively(Metadata metadata) throws Exception {
        if (cancelled) {
            return;
        }

        Kit client = new Kit(config);

        Result result = getDetails(metadata);
        if (result.value != null) {
            for (int i = 0; i < ((List) result.value).size(); i++) {
                Metadata contents = (Metadata) ((List) result.value).get(i);
                if (FileUtils.isNullOrEmpty(contents.getName()) ||
                        contents.getName().equals(".") || contents.getName().equals("..")) {
                    continue;
                }

                if (cancelled) {
                    break;
                } else if (contents.isDirectory) {
                    deleteRecursively(contents);
                } else {
                    client.deleteFile(contents.getPath());
                }
                try {
                    File cacheFile = new File(
                        CacheMetaFactory.getCacheMetadata(context, contents, serverInfo, false).getPath());
                    cacheFile.delete();
                } catch (Exception ex) {
                    Log.e("[FileExplorer]", ex.getMessage(), ex);
                }
            }
        }

        client.deleteFolder(metadata.getPath());
    }

    public final Metadata toMetadata(FileMeta src, String parentPath) {
        // modificationTime is taken as seconds and scaled to milliseconds, so 1.5 becomes 1500.
        // Folders get no size. Folder names lose a trailing slash, but the path keeps the raw
        // name. Errors are logged and the partly filled Metadata is returned.
        Metadata dest = new Metadata();
        dest.serverId = serverInfo.id;
        dest.protocolType = ProtocolType.ProtocolTypeSamba;
        String name = src.name;
        String path = TextJoiner.join(parentPath, name);

        dest.path = path;
        try {
            if (src.isDirectory) {
                dest.isDirectory = true;
                if (name.endsWith("/")) {
                    // strip the trailing slash from folder names
                    name = name.substring(0, name.length() - 1);
                    dest.setName(name);
                } else {
                    dest.setName(name);
                }
            } else {
                dest.isDirectory = false;
                dest.setName(name);
                dest.size = src.fileSize;
            }
            long modified = (long) (src.modificationTime * 1000);
            dest.lastModified = modified;
            dest.hidden = src.isHidden;
        } catch (Exception ex) {
            Log.e("[FileExplorer]", ex.getMessage(), ex);
        }

        return dest;
    }
}
