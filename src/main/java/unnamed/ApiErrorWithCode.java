/*
 * Passes a message and status code straight to its AesGcmCipher2 superclass and adds nothing.
 */
package unnamed;

public final class ApiErrorWithCode extends AesGcmCipher2 {

    public ApiErrorWithCode(String message, int statusCode) {
        super(message, statusCode);
    }
}
