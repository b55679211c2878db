/*
 * Four outcome values: OK, two kinds of error, and an invalid-payload case.
 */
package unnamed;

public enum ResultStatus {
    OK,
    TRANSIENT_ERROR,
    FATAL_ERROR,
    INVALID_PAYLOAD
}
