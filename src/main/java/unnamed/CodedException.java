package unnamed;

/**
 * An error with a numeric code, for example 10016 when a server-side copy is unsupported.
 */
public class CodedException extends Exception {

    public int code;
    public String detail;

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }
}
