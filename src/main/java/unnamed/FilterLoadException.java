/*
 * Exception that carries an ErrorDetails value with its message, kept in errorDetails.
 */
package unnamed;

public final class FilterLoadException extends BaseException {
    public final ErrorDetails errorDetails;

    public FilterLoadException(String message, ErrorDetails details) {
        super(message);
        this.errorDetails = details;
    }
}
