/*
 * Holds a URL, a SourceDescriptor and a string key in final fields set by the constructor.
 */
package unnamed;

import java.net.URL;

public final class SourceInfo
{
    public final URL url;
    public final SourceDescriptor source;
    public final String key;

    public SourceInfo(URL url, SourceDescriptor source, String key) {
        this.url = url;
        this.source = source;
        this.key = key;
    }
}
