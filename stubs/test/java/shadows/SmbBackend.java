/*
 * Stand-in for the SMB half of Kit's natives (Config.protocol 0), used by ShadowKit: jcifs-ng on
 * smb://host:port, with the domain, user and password. Paths are "/share/folder/file"; "/" lists
 * the server's shares. A folder's name ends in "/", times are in seconds, a share's type is the
 * SMB share type (1 printer queue, 3 IPC), and an error's message starts with its NT status, as
 * SambaFileProvider reads them.
 */
package shadows;

import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.DownloadDataHandler;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.ProgressHandler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import jcifs.CIFSContext;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

final class SmbBackend {
    private final Config config;

    SmbBackend(Config config) {
        this.config = config;
    }

    private SmbFile file(String path) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("jcifs.smb.client.responseTimeout", "15000");
        CIFSContext context = new BaseContext(new PropertyConfiguration(properties))
                .withCredentials(new NtlmPasswordAuthenticator(config.domain, config.username, config.password));
        return new SmbFile("smb://" + config.host + ":" + config.port + (path.startsWith("/") ? path : "/" + path), context);
    }

    /** Runs the call; an SMB error's message starts with its NT status, as "[0xC000006D] ...". */
    private static <T> T denied(java.util.concurrent.Callable<T> call) throws Exception {
        try {
            return call.call();
        } catch (SmbException e) {
            throw new Exception(String.format("[0x%08X] %s", e.getNtStatus(), e.getMessage()), e);
        }
    }

    FileMeta[] list(String path) throws Exception {
        return denied(() -> {
            SmbFile dir = file(path.endsWith("/") ? path : path + "/");
            SmbFile[] children = dir.listFiles();
            FileMeta[] metas = new FileMeta[children.length];
            for (int i = 0; i < children.length; i++) {
                SmbFile child = children[i];
                FileMeta meta = new FileMeta();
                meta.name = child.getName();
                int type = child.getType();
                meta.type = type == SmbFile.TYPE_PRINTER ? 1 : type == SmbFile.TYPE_NAMED_PIPE ? 3 : 0;
                meta.isDirectory = meta.name.endsWith("/");
                if (type == SmbFile.TYPE_FILESYSTEM) {
                    meta.isHidden = child.isHidden();
                    meta.fileSize = meta.isDirectory ? 0 : child.length();
                    meta.modificationTime = child.lastModified() / 1000.0;
                }
                metas[i] = meta;
            }
            return metas;
        });
    }

    boolean mkdir(String path) throws Exception {
        return denied(() -> {
            file(path.endsWith("/") ? path : path + "/").mkdir();
            return true;
        });
    }

    boolean delete(String path) throws Exception {
        return denied(() -> {
            file(path).delete();
            return true;
        });
    }

    boolean rename(String from, String to) throws Exception {
        return denied(() -> {
            file(from).renameTo(file(to));
            return true;
        });
    }

    boolean copy(String from, String to, boolean overwrite) throws Exception {
        return denied(() -> {
            SmbFile target = file(to);
            if (target.exists() && !overwrite) {
                return false;
            }
            file(from).copyTo(target);
            return true;
        });
    }

    boolean setTime(String path, double mtime) throws Exception {
        return denied(() -> {
            file(path).setLastModified((long) (mtime * 1000));
            return true;
        });
    }

    boolean download(String remote, String local, long size, ProgressHandler progress) {
        try (InputStream in = file(remote).getInputStream(); OutputStream out = new FileOutputStream(local)) {
            return ShadowKit.copy(in, out, size, progress);
        } catch (Exception e) {
            return false;
        }
    }

    /** Uploads the local file; an empty local path makes an empty file. */
    boolean upload(String local, String remote, ProgressHandler progress) throws Exception {
        return denied(() -> {
            SmbFile target = file(remote);
            if (local.isEmpty()) {
                target.createNewFile();
                return true;
            }
            try (InputStream in = new FileInputStream(local); OutputStream out = target.getOutputStream()) {
                return ShadowKit.copy(in, out, new java.io.File(local).length(), progress);
            }
        });
    }

    boolean read(String path, long offset, long length, DownloadDataHandler callback, ProgressHandler progress) throws Exception {
        return denied(() -> {
            try (InputStream in = file(path).getInputStream()) {
                in.skip(offset);
                return ShadowKit.feed(in, length, callback, progress);
            }
        });
    }
}
