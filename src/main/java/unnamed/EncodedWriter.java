package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** Writes text to a stream in a charset. */
public final class EncodedWriter {
    private EncodedWriter() {
    }

    public static void write(String text, OutputStream stream, Charset charset) throws IOException {
        stream.write(text.getBytes(charset));
        stream.flush();
    }
}
