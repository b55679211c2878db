/*
 * Passes the caller's message plus a fixed type string to CredentialStateException, so every
 * instance reports that same type.
 */
package unnamed;

/**
 * Clear-credential-state failure of unknown type.
 */
public final class UnknownCredentialStateException extends CredentialStateException {

    /**
     * @param message the detail message
     */
    public UnknownCredentialStateException(String message) {
        super(
                message,
                "android.credentials.ClearCredentialStateException.TYPE_UNKNOWN"
        );
    }
}
