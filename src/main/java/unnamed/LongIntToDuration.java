/*
 * Adapts Duration.ofSeconds to a BiFunction. Nanos are normalized, so (1, 1_500_000_000) gives 2.5
 * seconds.
 */
package unnamed;

import java.time.Duration;
import java.util.function.BiFunction;

public final class LongIntToDuration implements BiFunction<Long, Integer, Duration> {

    @Override
    public final Duration apply(Long seconds, Integer nanos) {
        return Duration.ofSeconds(seconds, nanos);
    }

}
