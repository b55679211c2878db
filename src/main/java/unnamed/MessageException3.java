/*
 * MessageException subclass whose only behavior is passing its message to the parent constructor.
 */
package unnamed;

public final class MessageException3 extends MessageException {
    public MessageException3(String str) {
        super(str);
    }
}
