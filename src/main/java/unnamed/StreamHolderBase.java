/*
 * Abstract reader base whose setStream wraps a given InputStream in a new InputReader;
 * streamReader stays null until setStream runs, and each call replaces it.
 */
package unnamed;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.OpenOption;

public abstract class StreamHolderBase extends ReaderBase {

    public InputReader streamReader;

    static {
        // Reading the field makes sure the option holder is initialised.
        OpenOption[] options = OpenOptionSets.defaults;
    }

    public StreamHolderBase() {
        Charset.defaultCharset();
        Charset.defaultCharset();
    }

    public final void setStream(InputStream inputStream) {
        streamReader = new InputReader(inputStream);
    }
}
