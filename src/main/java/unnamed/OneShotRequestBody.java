/*
 * Forwards content type, length and writing to the wrapped body unchanged, and always answers true
 * from isOneShot, whatever the wrapped body reports.
 */
package unnamed;

import java.io.IOException;

public final class OneShotRequestBody extends HttpRequestBody {
    public final HttpRequestBody delegate;

    public OneShotRequestBody(HttpRequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public ContentMediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public void writeTo(DataSink sink) {
        this.delegate.writeTo(sink);
    }

    @Override
    public boolean isOneShot() {
        return true;
    }
}
