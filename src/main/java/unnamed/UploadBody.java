/*
 * An OkHttp request body that streams a local file into the sink in 64 KB chunks and reports the
 * running byte count after each chunk. contentType is null, so the body adds no Content-Type.
 * contentLength is the length given to the constructor; it is not checked against the file's real
 * size.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A local file sent as a request body, reporting progress as it goes; it stops early when the
 * provider is cancelled.
 */
public final class UploadBody extends RequestBody {
    public final RemoteFileProvider provider;
    public final long length;
    public final File file;
    public final ProgressListener listener;

    public UploadBody(RemoteFileProvider provider, long length, File file, ProgressListener listener) {
        this.provider = provider;
        this.length = length;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long sent = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            // The read happens before the cancel check, so a chunk read after cancelling is
            // dropped. The loop then ends without an error, leaving the body shorter than
            // contentLength. read returns -1 at end of file.
            while ((n = in.read(buffer)) > 0 && !provider.cancelled) {
                sink.write(buffer, 0, n);
                sent += n;
                // Counts are cumulative: a 153,600-byte file reports 65,536, then 131,072, then
                // 153,600, each with the declared length.
                if (listener != null) {
                    listener.onProgress(sent, length);
                }
            }
        }
    }
}
