/*
 * Abstract checked exception that takes its message from any CharSequence through toString and
 * keeps null as null; CODE is a constant 0.
 */
package unnamed;

public abstract class StorageException extends Exception {
    public static final int CODE;

    static {
        CODE = 0;
    }

    /**
     * @param message error message, may be null
     * @param code    not used by this class
     */
    public StorageException(final CharSequence message, final String code) {
        super(message != null ? message.toString() : null);
    }
}
