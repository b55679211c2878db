package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs thumbnail work one task at a time in the background; cancelAll drops what is queued.
 */
public final class SerialTaskExecutor {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void cancelAll() {
        executor.shutdownNow();
    }
}
