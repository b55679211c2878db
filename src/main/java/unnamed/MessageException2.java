/*
 * BaseMessageException subclass that only forwards its message string to the parent constructor.
 */
package unnamed;

public final class MessageException2 extends BaseMessageException {
    public MessageException2(String str) {
        super(str);
    }
}
