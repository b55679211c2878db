/*
 * Presents a remote file as a forward-only InputStream. Each read fetches one range at the current
 * position through a Kit that is created on first use from the source's type. skip only moves the
 * position, with no fetch. The stream ends at metadata.size, when the source's cancelled flag is
 * set, or when a range comes back null or empty.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.ndklibs.Kit;

import java.io.IOException;
import java.io.InputStream;

/**
 * Streams a file of an FTP/SFTP/SMB server (RemoteFileSource, NetworkFileProvider for SFTP, or
 * SambaFileProvider) by ranged reads of up to 256 KiB; the source's cancel flag ends it early.
 */
public final class RemoteFileInputStream extends InputStream {
    /**
     * Caps each fetch at 262144 bytes, so a 1 MiB read request returns at most 256 KiB and callers
     * must loop.
     */
    private static final int CHUNK = 256 * 1024;

    public final RemoteFileProvider source;
    public final ServerInfo serverInfo;
    public final Metadata metadata;
    private Kit kit;
    private long position;

    public RemoteFileInputStream(RemoteFileProvider source, ServerInfo serverInfo, Metadata metadata) {
        this.source = source;
        this.serverInfo = serverInfo;
        this.metadata = metadata;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // The mask keeps byte 0xFF as 255, so it cannot be mistaken for the -1 end-of-stream
        // value.
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        // Once the position reaches the file size, -1 is returned with no fetch.
        if (source.cancelled || position >= metadata.size) {
            return -1;
        }
        // The Kit kind is chosen once. Any source that is neither a RemoteFileSource nor a
        // SambaFileProvider is cast to NetworkFileProvider.
        if (kit == null) {
            kit = source instanceof RemoteFileSource ? ((RemoteFileSource) source).createKit()
                    : source instanceof SambaFileProvider ? new Kit(((SambaFileProvider) source).config)
                    : ((NetworkFileProvider) source).createKit();
        }
        // For example, size 1000, position 900 and len 4096 give want 100.
        long want = Math.min(Math.min(len, CHUNK), metadata.size - position);
        byte[] data = kit.readDataRange(metadata.getPath(), position, want, 0L);
        if (data == null || data.length == 0) {
            return -1;
        }
        System.arraycopy(data, 0, b, off, data.length);
        position += data.length;
        return data.length;
    }

    @Override
    public long skip(long n) {
        // Clamps to what is left and to zero, so skipping 500 at position 900 of 1000 moves 100,
        // and a negative n moves 0.
        long skipped = Math.max(0, Math.min(n, metadata.size - position));
        position += skipped;
        return skipped;
    }
}
