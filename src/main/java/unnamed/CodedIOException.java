/*
 * IOException that carries an integer error code next to the usual message and cause; every
 * constructor sets errorCode, and the int-only form leaves message and cause null.
 */
package unnamed;

import java.io.IOException;

public class CodedIOException extends IOException {
    public final int errorCode;

    public CodedIOException(Exception error, int i) {
        super(error);
        this.errorCode = i;
    }

    public CodedIOException(String str, int i) {
        super(str);
        this.errorCode = i;
    }

    public CodedIOException(String str, Exception error, int i) {
        super(str, error);
        this.errorCode = i;
    }

    public CodedIOException(int i) {
        this.errorCode = i;
    }
}
