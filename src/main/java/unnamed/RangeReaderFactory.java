package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads a span of a file on any server through its provider's stream, for tag and thumbnail
 * probes that need only the head of a file.
 */
public final class RangeReaderFactory {
    public final Context context;
    public final Metadata metadata;
    public final ServerInfo serverInfo;

    private RangeReaderFactory(Context context, Metadata metadata, ServerInfo serverInfo) {
        this.context = context;
        this.metadata = metadata;
        this.serverInfo = serverInfo;
    }

    public static RangeReaderFactory create(Context context, Metadata metadata, ServerInfo serverInfo) {
        return new RangeReaderFactory(context, metadata, serverInfo);
    }

    /**
     * Up to length bytes from offset; fewer when the file ends first. With wholeOrNothing, a short
     * read gives an empty array.
     */
    public byte[] readRange(boolean wholeOrNothing, long offset, int length) throws IOException {
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, serverInfo, null);
        byte[] buffer = new byte[length];
        int read = 0;
        try (InputStream in = provider.openStream(metadata)) {
            long skipped = 0;
            while (skipped < offset) {
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            while (read < length) {
                int n = in.read(buffer, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        if (read == length) {
            return buffer;
        }
        return wholeOrNothing ? new byte[0] : Arrays.copyOf(buffer, read);
    }
}
