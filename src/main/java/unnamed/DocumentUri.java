package unnamed;

/**
 * Host and path of a granted document tree URI.
 */
public final class DocumentUri {
    public final String host;
    public final String path;

    public DocumentUri(String host, String path) {
        this.host = host;
        this.path = path;
    }
}
