/*
 * ParseException2 subtype that only forwards its message to the superclass constructor.
 */
package unnamed;

public final class ArchiveFormatException extends ParseException2 {

    public ArchiveFormatException(final String message) {
        super(message);
    }
}
