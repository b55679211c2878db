/*
 * BaseException2 subclass for read failures, taking a message or a message and cause.
 */
package unnamed;

public final class ReadException2 extends BaseException2 {
    public ReadException2(String str) {
        super(str);
    }

    public ReadException2(String str, Throwable th) {
        super(str, th);
    }
}
