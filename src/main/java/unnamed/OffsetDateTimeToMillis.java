/*
 * Wraps OffsetDateTimeSerializer.a as a ToLongFunction; any value that is not an OffsetDateTime
 * throws ClassCastException.
 */
package unnamed;

import com.fasterxml.jackson.datatype.jsr310.ser.OffsetDateTimeSerializer;

import java.time.OffsetDateTime;
import java.util.function.ToLongFunction;

public final class OffsetDateTimeToMillis implements ToLongFunction {
    @Override
    public final long applyAsLong(Object value) {
        return OffsetDateTimeSerializer.a((OffsetDateTime)value);
    }
}
