/*
 * AppException subclass that adds only a message constructor and a message-with-cause constructor,
 * both passed straight to the superclass.
 */
package unnamed;

public final class AppException2 extends AppException {
    public AppException2(String string) {
        super(string);
    }

    public AppException2(String string, Throwable t) {
        super(string, t);
    }
}
