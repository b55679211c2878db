/*
 * An error that carries only its message.
 */
package unnamed;

public final class SimpleError extends Exception {
    public SimpleError(String message) {
        super(message);
    }
}
