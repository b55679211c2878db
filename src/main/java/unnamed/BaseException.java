/*
 * Checked exception base that carries a message and an optional cause; subclasses add the
 * specifics.
 */
package unnamed;

public abstract class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
