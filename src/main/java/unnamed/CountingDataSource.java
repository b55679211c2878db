/*
 * Forwards every call to the wrapped source and records state around it. e stores the requested
 * Uri, then in a finally block stores the Uri and headers the upstream reports, and read adds each
 * count to bytesRead. Callers read the public fields after e or read, whereas p and m query the
 * upstream directly instead of returning those fields.
 */
package unnamed;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A data source wrapper that keeps track of the {@link Uri} of the last opened data and the number
 * of bytes that were read from it.
 */
public final class CountingDataSource implements da1 {

    public final da1 upstream;

    public long bytesRead;
    public Uri uri;
    public Map<String, List<String>> responseHeaders;

    /**
     * @param upstream The wrapped data source.
     */
    public CountingDataSource(da1 upstream) {
        this.upstream = Objects.requireNonNull(upstream);
        uri = Uri.EMPTY;
        responseHeaders = Collections.emptyMap();
    }

    @Override
    public final void q(rg1 transferListener) {
        Objects.requireNonNull(transferListener);
        upstream.q(transferListener);
    }

    @Override
    public final long e(la1 dataSpec) throws UnsupportedEncodingException, h15, ia1 {
        // Reset before opening, so a failed open never leaves the Uri or headers of an earlier
        // spec in place.
        uri = dataSpec.a;
        responseHeaders = Collections.emptyMap();

        try {
            return upstream.e(dataSpec);
        } finally {
            // Record the resolved uri and headers even when opening failed.
            Uri newUri = upstream.p();
            // A null Uri from the upstream keeps the Uri taken from dataSpec.
            if (newUri != null) {
                uri = newUri;
            }
            responseHeaders = upstream.m();
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) {
        int read = upstream.read(buffer, offset, readLength);
        // A return of -1 is passed through without being counted. bytesRead is never reset, so it
        // totals the bytes of every open.
        if (read != -1) {
            bytesRead += read;
        }
        return read;
    }

    @Override
    public final Uri p() {
        return upstream.p();
    }

    @Override
    public final Map<String, List<String>> m() {
        return upstream.m();
    }

    @Override
    public final void close() throws al5, jx0, k63, na2, to {
        upstream.close();
    }
}
