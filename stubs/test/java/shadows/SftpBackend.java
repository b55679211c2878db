/*
 * Stand-in for the SFTP half of Kit's natives (Config.protocol 4), used by ShadowKit: JSch, one
 * session per call, with the password or the key file (OpenSSH or PuTTY, as JSch reads them).
 * A refused login throws "Login Denied". A folder's name ends in "/", and times are in seconds, as
 * NetworkFileProvider reads them.
 */
package shadows;

import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.DownloadDataHandler;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.ProgressHandler;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

final class SftpBackend {
    private final Config config;

    SftpBackend(Config config) {
        this.config = config;
    }

    interface Call<T> {
        T run(ChannelSftp sftp) throws Exception;
    }

    <T> T call(Call<T> call) throws Exception {
        JSch jsch = new JSch();
        if (config.keyPath != null && !config.keyPath.isEmpty()) {
            jsch.addIdentity(config.keyPath, config.password == null || config.password.isEmpty() ? null : config.password.getBytes());
        }
        Session session = jsch.getSession(config.username, config.host, (int) config.port);
        session.setPassword(config.password);
        session.setConfig("StrictHostKeyChecking", "no");
        try {
            try {
                session.connect(15000);
            } catch (JSchException e) {
                if (String.valueOf(e.getMessage()).contains("Auth")) {
                    throw new Exception("Login Denied: " + e.getMessage(), e);
                }
                throw e;
            }
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(15000);
            try {
                return call.run(sftp);
            } finally {
                sftp.disconnect();
            }
        } finally {
            session.disconnect();
        }
    }

    /** A folder path as the callers give it (ending in "/"), without that slash. */
    private static String plain(String path) {
        return path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
    }

    String home() throws Exception {
        return call(ChannelSftp::getHome);
    }

    FileMeta[] list(String path) throws Exception {
        return call(sftp -> {
            String dir = path.isEmpty() ? sftp.getHome() : path;
            Vector<ChannelSftp.LsEntry> entries = sftp.ls(dir);
            FileMeta[] metas = new FileMeta[entries.size()];
            for (int i = 0; i < metas.length; i++) {
                ChannelSftp.LsEntry entry = entries.get(i);
                SftpATTRS attrs = entry.getAttrs();
                FileMeta meta = new FileMeta();
                boolean dots = entry.getFilename().equals(".") || entry.getFilename().equals("..");
                meta.name = entry.getFilename() + (attrs.isDir() && !dots ? "/" : "");
                meta.isDirectory = attrs.isDir();
                meta.isHidden = meta.name.startsWith(".");
                meta.fileSize = attrs.getSize();
                meta.modificationTime = attrs.getMTime();
                meta.pwd = dir;
                if (attrs.isLink()) {
                    meta.symLink = sftp.readlink(dir + (dir.endsWith("/") ? "" : "/") + entry.getFilename());
                }
                metas[i] = meta;
            }
            return metas;
        });
    }

    boolean mkdir(String path) throws Exception {
        return call(sftp -> {
            sftp.mkdir(plain(path));
            return true;
        });
    }

    boolean rm(String path) throws Exception {
        return call(sftp -> {
            sftp.rm(path);
            return true;
        });
    }

    boolean rmdir(String path) throws Exception {
        return call(sftp -> {
            sftp.rmdir(plain(path));
            return true;
        });
    }

    boolean rename(String from, String to) throws Exception {
        return call(sftp -> {
            sftp.rename(plain(from), plain(to));
            return true;
        });
    }

    /** Reports each transferred count to the handler; an answer of false stops the transfer. */
    private static SftpProgressMonitor monitor(ProgressHandler progress, long size) {
        return new SftpProgressMonitor() {
            long done;

            @Override
            public void init(int op, String src, String dest, long max) {
            }

            @Override
            public boolean count(long count) {
                done += count;
                return progress == null || progress.handler(done, size);
            }

            @Override
            public void end() {
            }
        };
    }

    boolean download(String remote, String local, long size, ProgressHandler progress) {
        try {
            return call(sftp -> {
                sftp.get(remote, local, monitor(progress, size));
                return true;
            });
        } catch (Exception e) {
            return false;
        }
    }

    boolean upload(String remote, String local, ProgressHandler progress) {
        try {
            return call(sftp -> {
                if (local.isEmpty()) {
                    sftp.put(new ByteArrayInputStream(new byte[0]), remote);
                } else {
                    sftp.put(local, remote, monitor(progress, new java.io.File(local).length()));
                }
                return true;
            });
        } catch (Exception e) {
            return false;
        }
    }

    boolean read(String path, long offset, long length, DownloadDataHandler callback, ProgressHandler progress) throws Exception {
        return call(sftp -> {
            try (InputStream in = sftp.get(path, null, offset)) {
                return ShadowKit.feed(in, length, callback, progress);
            }
        });
    }
}
