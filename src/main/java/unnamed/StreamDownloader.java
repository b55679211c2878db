/*
 * Copies every byte of a wrapped input stream into a caller-supplied output stream in 16384-byte
 * chunks, then closes the input. Read and write failures are wrapped in different exception types
 * inside the loop, so the outer handlers can tell them apart. A write failure is unwrapped back to
 * the IOException it carries, while an IOException otherwise reaching the outer handler becomes a
 * DownloadException. Because download always ends by calling close, each instance serves one
 * download.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** @noinspection unused, resource*/
public final class StreamDownloader implements Closeable {
    public final Object owner;
    public final InputStream input;
    /**
     * Set once close has run, which turns later close calls into no-ops.
     */
    public boolean closed;

    public StreamDownloader(Object owner, InputStream input) {
        this.owner = owner;
        this.input = input;
        this.closed = false;
    }

    public final void download(OutputStream output) throws IOException, DownloadException {
        try {
            InputStream inputStream;
            if (closed) {
                ErrorLogger.log("This downloader is already closed.");
                inputStream = null;
            } else {
                inputStream = input;
            }
            // Each pass writes exactly the count just read, so a short final read of 100 bytes
            // writes only those 100 bytes.
            byte[] bytes = new byte[16384];
            while (true) {
                int read;
                try {
                    read = inputStream.read(bytes);
                }
                catch (IOException exception) {
                    throw new ReadException(exception);
                }
                // read returns -1 only at end of stream; a zero-length read just loops again.
                if (read == -1)
                    break;
                try {
                    output.write(bytes, 0, read);
                }
                catch (IOException exception) {
                    throw new WriteException(exception);
                }
            }
        }
        catch (WriteException exception) {
            throw exception.unwrap();
        }
        catch (IOException exception) {
            throw new DownloadException(exception);
        }
        finally {
            // Runs on success and on failure, so the input is released even when a read or write
            // throws.
            close();
        }
    }

    @Override
    public final void close() {
        if (!this.closed) {
            if (this.input != null) {
                try {
                    // Errors from close are swallowed so that close, called from finally, cannot
                    // hide the download's own exception.
                    this.input.close();
                }
                catch (IOException ignored) {
                }
            }

            // closed is set even when input is null, so a later download still sees the closed
            // state.
            closed = true;
        }
    }
}
