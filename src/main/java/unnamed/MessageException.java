/*
 * Exception with a message and an optional cause, both passed straight to BaseException2.
 */
package unnamed;

public final class MessageException extends BaseException2 {
	public MessageException(String str) {
        super(str);
    }

    public MessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
