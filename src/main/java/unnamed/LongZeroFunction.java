/*
 * ToLongFunction that maps every input, null included, to zero.
 */
package unnamed;

import java.util.function.ToLongFunction;

public final class LongZeroFunction implements ToLongFunction {
    @Override
    public final long applyAsLong(Object item) {
        return 0L; // always zero regardless
    }
}
