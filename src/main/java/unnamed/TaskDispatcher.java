package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work in the background (a shared pool) or on the main thread.
 */
public final class TaskDispatcher {

    public static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private TaskDispatcher() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs task.execute in the background, then task.onComplete on the main thread. */
    public static void dispatch(ActionTask task) {
        executor.execute(() -> {
            task.execute();
            post(task::onComplete);
        });
    }

    public static void post(Runnable task) {
        main.post(task);
    }

    public static void postDelayed(long delayMillis, Runnable task) {
        main.postDelayed(task, delayMillis);
    }
}
