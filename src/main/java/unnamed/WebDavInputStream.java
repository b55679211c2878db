/*
 * Opens the remote file lazily. The first read builds a WebDavFileProvider and issues a GET for
 * the server URL plus the file path, percent-encoded except for slashes, with no extra headers.
 * Every read after that uses the same response stream, so reading carries on where it stopped.
 * close closes that stream only if a read opened it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * A WebDAV file read from the start; the GET is sent on the first read, through the server's
 * cached client.
 */
public final class WebDavInputStream extends InputStream {
    public final Context context;
    public final Metadata metadata;
    public final ServerInfo serverInfo;
    private InputStream in;

    public WebDavInputStream(Context context, Metadata metadata, ServerInfo serverInfo, boolean closed) {
        this.context = context;
        this.metadata = metadata;
        this.serverInfo = serverInfo;
    }

    private InputStream open() throws IOException {
        // in is set only once, so only the first read sends a request; later reads reuse the
        // response.
        if (in == null) {
            WebDavFileProvider provider = new WebDavFileProvider(context, serverInfo);
            in = provider.webDavClient.get(provider.serverUrl + Uri.encode(metadata.getPath(), "/"), Collections.emptyMap());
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
        // A stream closed before any read never sends a request.
        if (in != null) {
            in.close();
        }
    }
}
