/*
 * Stand-in for the natives of Kit (its .so is not in the project): a Robolectric shadow, named in
 * robolectric.properties, that gives them a Java implementation. Natives it does not implement
 * answer Robolectric's defaults (0, false, null).
 *
 * Motion photos: a JPEG with an MP4 video appended after the image. The video starts at the box
 * header (32-bit size, then "ftyp") that follows the image's data.
 *
 * FTP and FTPS (Config.protocol 1, 2 explicit, 3 implicit, 6 TLS if available): commons-net, one
 * connection per call as the providers make one Kit per operation. A listing hands back each
 * entry parsed (a folder's name ending in "/", times in milliseconds, as RemoteFileSource reads
 * them) with its raw LIST line and the working directory; a refused login throws "Login Denied".
 * SFTP (protocol 4) goes to SftpBackend, SMB (protocol 0) to SmbBackend.
 */
package shadows;

import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.DownloadDataHandler;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.Kit;
import com.alrinex.ndklibs.ProgressHandler;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.TrustManagerUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@Implements(Kit.class)
public class ShadowKit {

    @RealObject
    private Kit kit;

    /** The SMB backend when the Config asks for SMB (protocol 0), else null. */
    private SmbBackend smb() {
        return kit.getConfig().protocol == 0 ? new SmbBackend(kit.getConfig()) : null;
    }

    /** SMB upload of a local file (an empty path makes an empty file). */
    @Implementation
    protected boolean uploadFile(String localUri, String fileUri, long toUploadSize, ProgressHandler progressHandler) throws Exception {
        return smb().upload(localUri, fileUri, progressHandler);
    }

    /** SMB server-side copy. */
    @Implementation
    protected boolean copyFile(String diskPath, String toUri, boolean replaceExisted, ProgressHandler progressHandler) throws Exception {
        return smb().copy(diskPath, toUri, replaceExisted);
    }

    /** The SFTP backend when the Config asks for SFTP (protocol 4), else null. */
    private SftpBackend sftp() {
        return kit.getConfig().protocol == 4 ? new SftpBackend(kit.getConfig()) : null;
    }

    /**
     * PuTTY key conversion: no served library writes PuTTY keys, so this stand-in answers that the
     * conversion failed, and NetworkFileProvider uses its copy of the key file as it is.
     */
    @Implementation
    protected static boolean convertToPPK(String diskPath, String diskPublicPath, String diskPrivatePath) {
        return false;
    }

    /** A logged-in FTP or FTPS connection for the Kit's Config, in binary mode. */
    private FTPClient ftp() throws Exception {
        Config config = kit.getConfig();
        if (config.protocol == 6) {
            try {
                return ftp(config, new FTPSClient(false));
            } catch (javax.net.ssl.SSLException | org.apache.commons.net.MalformedServerReplyException e) {
                return ftp(config, new FTPClient());
            }
        }
        return ftp(config, config.protocol == 2 || config.protocol == 3 ? new FTPSClient(config.protocol == 3) : new FTPClient());
    }

    private static FTPClient ftp(Config config, FTPClient client) throws Exception {
        if (client instanceof FTPSClient) {
            // FTPSClient negotiates TLS on connect (AUTH TLS when explicit).
            ((FTPSClient) client).setTrustManager(TrustManagerUtils.getAcceptAllTrustManager());
        }
        if (config.serverCharset != null) {
            client.setControlEncoding(config.serverCharset);
        }
        try {
            client.connect(config.host, (int) config.port);
            if (client instanceof FTPSClient) {
                ((FTPSClient) client).execPBSZ(0);
                ((FTPSClient) client).execPROT("P");
            }
            if (!client.login(config.username, config.password)) {
                throw new IOException("Login Denied: " + client.getReplyString());
            }
            client.setFileType(FTP.BINARY_FILE_TYPE);
            if (config.usePassiveMode) {
                client.enterLocalPassiveMode();
            }
            return client;
        } catch (Exception e) {
            close(client);
            throw e;
        }
    }

    private static void close(FTPClient client) {
        try {
            client.disconnect();
        } catch (IOException ignored) {
        }
    }

    /** The home folder: asked for by NetworkFileProvider only (SFTP). */
    @Implementation
    protected String getHomePath() throws Exception {
        return sftp().home();
    }

    @Implementation
    protected FileMeta[] contentsOfDirectory(String uri) throws Exception {
        if (smb() != null) {
            return smb().list(uri);
        }
        if (sftp() != null) {
            return sftp().list(uri);
        }
        FTPClient client = ftp();
        try {
            if (!uri.isEmpty() && !client.changeWorkingDirectory(uri)) {
                throw new IOException(client.getReplyString());
            }
            String pwd = client.printWorkingDirectory();
            FTPFile[] files = client.listFiles();
            FileMeta[] metas = new FileMeta[files.length];
            for (int i = 0; i < files.length; i++) {
                FTPFile file = files[i];
                metas[i] = new FileMeta();
                metas[i].rawString = file.getRawListing();
                metas[i].pwd = pwd;
                metas[i].name = file.getName() + (file.isDirectory() ? "/" : "");
                metas[i].isDirectory = file.isDirectory();
                metas[i].isHidden = file.getName().startsWith(".");
                metas[i].fileSize = file.getSize();
                metas[i].symLink = file.getLink();
                metas[i].modificationTime = file.getTimestamp() == null ? 0 : file.getTimestamp().getTimeInMillis();
            }
            return metas;
        } finally {
            close(client);
        }
    }

    @Implementation
    protected boolean createFolder(String path) throws Exception {
        if (smb() != null) {
            return smb().mkdir(path);
        }
        if (sftp() != null) {
            return sftp().mkdir(path);
        }
        FTPClient client = ftp();
        try {
            return client.makeDirectory(path);
        } finally {
            close(client);
        }
    }

    @Implementation
    protected boolean deleteFile(String uri) throws Exception {
        if (smb() != null) {
            return smb().delete(uri);
        }
        if (sftp() != null) {
            return sftp().rm(uri);
        }
        FTPClient client = ftp();
        try {
            return client.deleteFile(uri);
        } finally {
            close(client);
        }
    }

    @Implementation
    protected boolean deleteFolder(String diskPath) throws Exception {
        if (smb() != null) {
            return smb().delete(diskPath.endsWith("/") ? diskPath : diskPath + "/");
        }
        if (sftp() != null) {
            return sftp().rmdir(diskPath);
        }
        FTPClient client = ftp();
        try {
            return client.removeDirectory(diskPath);
        } finally {
            close(client);
        }
    }

    @Implementation
    protected boolean renamePath(String uri, String newName) throws Exception {
        if (smb() != null) {
            return smb().rename(uri, newName);
        }
        if (sftp() != null) {
            return sftp().rename(uri, newName);
        }
        FTPClient client = ftp();
        try {
            return client.rename(uri, newName);
        } finally {
            close(client);
        }
    }

    /** Sets the modification time (MFMT); the times are in seconds. */
    @Implementation
    protected boolean updateTimestamp(String fileUri, double newMtime, double newCtime) throws Exception {
        if (smb() != null) {
            return smb().setTime(fileUri, newMtime);
        }
        FTPClient client = ftp();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return client.setModificationTime(fileUri, format.format(new Date((long) (newMtime * 1000))));
        } finally {
            close(client);
        }
    }

    /** Copies in, reporting progress; a handler that answers false stops the copy (false). */
    static boolean copy(InputStream in, OutputStream out, long total, ProgressHandler progress) throws IOException {
        byte[] buffer = new byte[65536];
        long done = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            if (progress != null && !progress.handler(done, total)) {
                return false;
            }
        }
        return true;
    }

    @Implementation
    protected boolean downloadToLocal(String diskPath, String fileUri, long expectedFileSize, ProgressHandler progressHandler) {
        if (smb() != null) {
            return smb().download(diskPath, fileUri, expectedFileSize, progressHandler);
        }
        if (sftp() != null) {
            return sftp().download(diskPath, fileUri, expectedFileSize, progressHandler);
        }
        try {
            FTPClient client = ftp();
            try (InputStream in = client.retrieveFileStream(diskPath); OutputStream out = new FileOutputStream(fileUri)) {
                return in != null && copy(in, out, expectedFileSize, progressHandler);
            } finally {
                close(client);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Uploads the local file to the remote path; an empty local path makes an empty file. */
    @Implementation
    protected boolean uploadFromLocal(String diskPath, String fileUri, ProgressHandler progressHandler) {
        if (sftp() != null) {
            return sftp().upload(diskPath, fileUri, progressHandler);
        }
        try {
            FTPClient client = ftp();
            try (InputStream in = fileUri.isEmpty() ? new ByteArrayInputStream(new byte[0]) : new FileInputStream(fileUri);
                 OutputStream out = client.storeFileStream(diskPath)) {
                long total = fileUri.isEmpty() ? 0 : new java.io.File(fileUri).length();
                return out != null && copy(in, out, total, progressHandler);
            } finally {
                close(client);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads up to lengthToRead bytes from offset. */
    @Implementation
    protected byte[] readDataRange(String uri, long offset, long lengthToRead, long sessionId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            downloadData(uri, offset, lengthToRead, chunk -> {
                out.write(chunk, 0, chunk.length);
                return true;
            }, null);
        } catch (Exception ignored) {
        }
        return out.toByteArray();
    }

    /** Hands up to length bytes of the stream to the callback in chunks, until it answers false. */
    static boolean feed(InputStream in, long length, DownloadDataHandler callback, ProgressHandler progress) throws IOException {
        byte[] buffer = new byte[65536];
        long done = 0;
        while (done < length) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - done));
            if (n <= 0) {
                break;
            }
            done += n;
            if (!callback.onData(java.util.Arrays.copyOf(buffer, n))
                    || (progress != null && !progress.handler(done, length))) {
                return false;
            }
        }
        return true;
    }

    /** Hands lengthToRead bytes from offset to the callback in chunks, until it answers false. */
    @Implementation
    protected boolean downloadData(String uri, long offset, long lengthToRead, DownloadDataHandler callback, ProgressHandler progressHandler) throws Exception {
        if (smb() != null) {
            return smb().read(uri, offset, lengthToRead, callback, progressHandler);
        }
        if (sftp() != null) {
            return sftp().read(uri, offset, lengthToRead, callback, progressHandler);
        }
        FTPClient client = ftp();
        try {
            client.setRestartOffset(offset);
            try (InputStream in = client.retrieveFileStream(uri)) {
                return in != null && feed(in, lengthToRead, callback, progressHandler);
            }
        } finally {
            close(client);
        }
    }

    /** Where the appended MP4 starts in a JPEG file's bytes, or -1 when there is none. */
    private static int videoOffset(byte[] data) {
        if (data.length < 4 || (data[0] & 0xff) != 0xff || (data[1] & 0xff) != 0xd8) {
            return -1;
        }
        for (int i = data.length - 8; i >= 4; i--) {
            if (data[i + 4] == 'f' && data[i + 5] == 't' && data[i + 6] == 'y' && data[i + 7] == 'p'
                    && (data[i - 2] & 0xff) == 0xff && (data[i - 1] & 0xff) == 0xd9) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException | RuntimeException e) {
            return new byte[0];
        }
    }

    @Implementation
    protected static boolean isMotionPhotoImage(String imagePath) {
        return videoOffset(read(imagePath)) > 0;
    }

    /** Writes the photo to saveTo and the video to saveFrameTo; 0 when both are written. */
    @Implementation
    protected static int splitMotionPhoto(String filePath, String saveTo, String saveFrameTo) {
        byte[] data = read(filePath);
        int offset = videoOffset(data);
        if (offset < 0) {
            return 1;
        }
        try (OutputStream photo = new FileOutputStream(saveTo); OutputStream video = new FileOutputStream(saveFrameTo)) {
            photo.write(data, 0, offset);
            video.write(data, offset, data.length - offset);
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }
}
