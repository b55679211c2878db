package unnamed;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.File;
import java.nio.charset.Charset;

/** The charset a text file is written in, as juniversalchardet detects it, or null. */
public final class CharsetDetector {
    private CharsetDetector() {
    }

    public static Charset detect(String path) {
        try {
            String name = UniversalDetector.detectCharset(new File(path));
            return name == null ? null : Charset.forName(name);
        } catch (Exception e) {
            return null;
        }
    }
}
