/*
 * Wraps a Source to count the bytes read against an expected length and to report body completion
 * to an ExchangeListener at most once. Reads pass through to the delegate. End of stream, reaching
 * the expected count, close and an I/O failure each call complete, which outputDone guards so the
 * listener sees only the first outcome. An expected length of -1 turns off the length check.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class ContentLengthSource implements Source {
    public final Source delegate;
    public final ExchangeListener listener;
    public final long expectedLength;
    public long bytesRead;
    public boolean closed;
    public boolean outputDone;
    public boolean firstRead;

    public ContentLengthSource(ExchangeListener exchangeListener, Source source, long expectedLength) {
        // Throws NullPointerException at once if source is null.
        source.getClass();
        this.listener = exchangeListener;
        this.delegate = source;
        this.expectedLength = expectedLength;
        this.firstRead = true;
        // A zero-length body is reported complete before any read.
        if (expectedLength == 0) {
            complete(null);
        }
    }

    @Override
    public final void close() throws IOException {
        if (this.closed) {
            return;
        }
        // closed is set before the delegate is closed, so a second close does nothing even if the
        // first one threw.
        this.closed = true;
        try {
            closeDelegate();
            complete(null);
        } catch (IOException e) {
            throw complete(e);
        }
    }

    /**
     * Only the first call notifies the listener; later calls return e unchanged. Callers throw
     * whatever the listener returns, so the thrown exception comes from the listener.
     */
    public final IOException complete(IOException e) {
        if (this.outputDone) {
            return e;
        }
        this.outputDone = true;
        if (e == null && this.firstRead) {
            this.firstRead = false;
        }
        return this.listener.bodyComplete(true, false, e);
    }

    public final void closeDelegate() throws IOException {
        this.delegate.close();
    }

    @Override // java.lang.Object
    public final String toString() {
        return ContentLengthSource.class.getSimpleName() + "(" + this.delegate + ")";
    }

    @Override // unnamed.Source
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override // unnamed.Source
    public final long read(Buffer buffer, long byteCount) {
        try {
            buffer.getClass();
            // A read after close is reported and returns 0 instead of throwing.
            if (this.closed) {
                ErrorLogger.report("closed");
                return 0L;
            }
            try {
                long read = this.delegate.read(buffer, 8192L);
                if (this.firstRead) {
                    this.firstRead = false;
                }
                if (read == -1) {
                    complete(null);
                    return -1L;
                }
                long newBytesRead = this.bytesRead + read;
                long expected = this.expectedLength;
                // Example: expected 100, 90 already read, 20 more read gives 110 > 100, so a
                // ProtocolException is thrown, passed through complete and rethrown.
                if (expected != -1 && newBytesRead > expected) {
                    throw new ProtocolException("expected " + expected + " bytes but received " + newBytesRead);
                }
                this.bytesRead = newBytesRead;
                // With expected -1 this never matches, so completion waits for end of stream,
                // close or an error.
                if (newBytesRead == expected) {
                    complete(null);
                }
                return read;
            } catch (IOException e) {
                throw complete(e);
            }
        } catch (Throwable thrown) {
            // Every throwable, including the IOException that complete returns, is rethrown
            // unchecked because read declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
