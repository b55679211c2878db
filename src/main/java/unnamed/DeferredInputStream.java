/*
 * Nothing is downloaded when the stream is created: both read methods go through open, which
 * fetches the file into the provider's cache location and then reads from that local copy.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a remote file: on the first read the provider downloads it to a temporary copy, which is
 * then read and deleted on close.
 */
public final class DeferredInputStream extends InputStream {

    private final RemoteFileProvider provider;
    private final Metadata metadata;
    private File copy;
    private InputStream in;

    public DeferredInputStream(RemoteFileProvider provider, Metadata metadata) {
        this.provider = provider;
        this.metadata = metadata;
    }

    /**
     * A failed download leaves in null, so the next read tries the download again; the IOException
     * carries the provider's error message when there is one.
     */
    private InputStream open() throws IOException {
        if (in == null) {
            Metadata local = CacheMetaFactory.getCacheMetadata(provider.context, metadata, provider.serverInfo, true);
            Result result = provider.copyFile2(metadata, local, null);
            copy = new File(local.getPath());
            if (!result.success || !copy.exists()) {
                throw new IOException(result.error != null ? result.error.getMessage() : "download failed");
            }
            in = new FileInputStream(copy);
        }
        return in;
    }

    @Override
    public int read() throws IOException {
        return open().read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return open().read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        // The temporary copy is removed only if a read opened it; closing an unread stream
        // downloads nothing.
        if (in != null) {
            in.close();
            copy.delete();
        }
    }
}
