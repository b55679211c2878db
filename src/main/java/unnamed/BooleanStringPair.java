/*
 * Immutable pair of a success flag and an accompanying message.
 */
package unnamed;

public final class BooleanStringPair {
    public final boolean success;
    public final String message;

    public BooleanStringPair(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
