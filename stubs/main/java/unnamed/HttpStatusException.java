/*
 * Part of the WebDAV client replacement (stubs/): an HTTP answer outside 2xx, with its status code.
 */
package unnamed;

import java.io.IOException;

public class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }
}
