/*
 * Wraps one WebDAV response entry as its href URI plus its properties. The constructor throws
 * URISyntaxException for a malformed href. It parses the status line only to log a warning if that
 * fails.
 */
package unnamed;

import com.thegrizzlylabs.sardineandroid.model.Response;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

public final class DavResource {
	public static final Logger LOGGER = Logger.getLogger(DavResource.class.getName());

	public final URI uri;
	public final ResourceProperties details;

	public DavResource(Response response) throws URISyntaxException {
		this.uri = new URI(response.getHref());

		if (response.getStatus() != null && !response.getStatus().isEmpty()) {
			try {
				okhttp3.internal.http.StatusLine.Companion.parse(response.getStatus());
			} catch (IOException e) {
				LOGGER.warning("Failed to parse status line: " + response.getStatus());
			}
		}

		this.details = new ResourceProperties(this, response);
	}

	public final String getName() {
		String path = this.uri.getPath();

		try {
			// The trailing slash is dropped first, so a collection path such as /docs/reports/
			// yields reports rather than an empty name.
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}

			int indexLastSlash = path.lastIndexOf('/');

			// With no slash left, lastIndexOf gives -1 and the whole path is returned.
			return path.substring(indexLastSlash + 1);
		} catch (StringIndexOutOfBoundsException e) {
			LOGGER.warning("Failed to parse name from path " + path);
			return null;
		}
	}

	public final boolean isDirectory() {
		return "httpd/unix-directory".equals(this.details.contentType);
	}

	@Override
	public final String toString() {
		return this.uri.getPath();
	}
}
