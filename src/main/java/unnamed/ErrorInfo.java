/*
 * Describes a lookup error as a tag with an optional offset. Tag-only kinds are shared constants
 * made by ofType, whose offset stays null. Equality and hashing compare the tag and, for
 * INCORRECT_OFFSET, the offset. toString defers to ErrorSerializer.
 */
package unnamed;

import java.util.Arrays;

public final class ErrorInfo {
    public static final ErrorInfo closed;
    public static final ErrorInfo concurrentOffsetInvalid;
    public static final ErrorInfo concurrentSizeInvalid;
    public static final ErrorInfo notClosed;
    public static final ErrorInfo notFound;
    public static final ErrorInfo other;
    public static final ErrorInfo payloadTooLarge;
    public static final ErrorInfo tooLarge;

    static {
        // There is no shared constant for INCORRECT_OFFSET; such an error carries its own offset.
        notFound = ofType(LookupErrorTag.NOT_FOUND);
        closed = ofType(LookupErrorTag.CLOSED);
        notClosed = ofType(LookupErrorTag.NOT_CLOSED);
        tooLarge = ofType(LookupErrorTag.TOO_LARGE);
        concurrentOffsetInvalid = ofType(LookupErrorTag.CONCURRENT_SESSION_INVALID_OFFSET);
        concurrentSizeInvalid = ofType(LookupErrorTag.CONCURRENT_SESSION_INVALID_DATA_SIZE);
        payloadTooLarge = ofType(LookupErrorTag.PAYLOAD_TOO_LARGE);
        other = ofType(LookupErrorTag.OTHER);
    }

    public LookupErrorTag errorType;
    public OffsetError offset;

    /**
     * Returns a new instance on each call; only the static fields hold shared ones.
     */
    public static ErrorInfo ofType(LookupErrorTag errorType) {
        ErrorInfo info = new ErrorInfo();
        info.errorType = errorType;
        return info;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        boolean result;
        if (obj == null) {
            result = false;
        } else {
            if (obj instanceof ErrorInfo) {
                ErrorInfo that = (ErrorInfo) obj;
                // Instances with different tags are never equal.
                if (this.errorType != that.errorType) {
                    result = false;
                } else {
                    // Tag-only kinds are equal on the tag alone and ignore the offset.
                    // INCORRECT_OFFSET also requires the offsets to be the same object or equal.
                    // Any other tag is unequal unless both references are the same object.
                    switch (this.errorType) {
                        case NOT_FOUND:
                        case CLOSED:
                        case NOT_CLOSED:
                        case TOO_LARGE:
                        case CONCURRENT_SESSION_INVALID_OFFSET:
                        case CONCURRENT_SESSION_INVALID_DATA_SIZE:
                        case PAYLOAD_TOO_LARGE:
                        case OTHER:
                            return true;
                        case INCORRECT_OFFSET:
                            if (this.offset != that.offset && !this.offset.equals(that.offset)) {
                                result = false;
                            } else {
                                return true;
                            }
                        default:
                            result = false;
                    }
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts the null offset of tag-only instances, so two instances from
        // ofType with the same tag hash alike.
        Object[] values = new Object[]{this.errorType, this.offset};
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return ErrorSerializer.INSTANCE.serialize(this, false);
    }
}
