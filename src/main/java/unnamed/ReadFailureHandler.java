/*
 * Small callback helpers. throwIoError always throws an IOException. invoke only casts its
 * argument, failing on null or a wrong type. handle completes the target and ignores the event.
 */
package unnamed;

import java.io.IOException;

public final class ReadFailureHandler implements Invoker, CallbackHandler {
    /**
     * The message is the given text with the number appended, e.g. "bad " and 7 give "bad 7".
     */
    public static void throwIoError(String errorMsgBadFns, long file) throws IOException {
        String msg = new StringBuilder(errorMsgBadFns).append(file).toString();
        throw new IOException(msg);
    }

    @Override
    public void invoke(Object obj) {
        ((NonNullTarget) obj).getClass();
    }

    @Override
    public void handle(CallbackTarget handler, CallbackEvent handler2) {
        handler.complete();
    }
}
