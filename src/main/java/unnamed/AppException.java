/*
 * Application exception whose constructors pass a message and an optional cause to
 * BaseAppException.
 */
package unnamed;

public class AppException extends BaseAppException {
    public AppException(String format) {
        super(format);
    }

    public AppException(String format, Throwable cause) {
        super(format, cause);
    }
}
