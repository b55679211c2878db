package unnamed;

import com.thegrizzlylabs.sardineandroid.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A WebDAV entry's properties: a collection gets the content type httpd/unix-directory; the
 * length is -1 and the date null when the server sends none (or one that does not parse).
 */
public final class ResourceProperties {
    public final String contentType;
    public final long contentLength;
    public final Date lastModified;

    public ResourceProperties(DavResource resource, Response response) {
        this.contentType = "collection".equals(response.getProperty("resourcetype"))
                ? "httpd/unix-directory" : response.getProperty("getcontenttype");
        long length = -1;
        try {
            length = Long.parseLong(response.getProperty("getcontentlength"));
        } catch (NumberFormatException e) {
            // No length given.
        }
        this.contentLength = length;
        Date date = null;
        String modified = response.getProperty("getlastmodified");
        if (modified != null) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                date = format.parse(modified);
            } catch (java.text.ParseException e) {
                // Left unknown.
            }
        }
        this.lastModified = date;
    }
}
