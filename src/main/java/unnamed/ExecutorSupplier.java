/*
 * Each get() creates a new single-thread executor, so submitted tasks run one at a time in
 * submission order. It is wrapped in DecoratedScheduledExecutor when it is a
 * ScheduledExecutorService, and in DecoratedExecutor otherwise.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorSupplier implements InstanceProvider {
    @Override
    public final Object get() {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        if (exec instanceof DecoratedExecutor) {
            return (DecoratedExecutor) exec;
        }
        else if (exec instanceof ScheduledExecutorService) {
            return new DecoratedScheduledExecutor((ScheduledExecutorService) exec);
        }
        else {
            return new DecoratedExecutor(exec);
        }
    }
}
