/*
 * Holds a fixed pool of four worker threads and a main Handler that is created lazily under lock.
 * createHandler builds a Handler for a looper, preferring the asynchronous form.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutorImpl extends TaskExecutorBase {
    public final ExecutorService executor;
    public final Object lock;
    /**
     * Marked volatile so the double-checked creation in MainTaskExecutor sees a fully built
     * handler.
     */
    public volatile Handler mainHandler;

    public TaskExecutorImpl() {
        this.lock = new Object();
        this.executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }

    public static Handler createHandler(Looper looper) {
        Handler handler;
        if (Build.VERSION.SDK_INT >= 28) {
            handler = AsyncHandlerFactory.create(looper);
            return handler;
        }

        // Below API 28, the Handler constructor that takes an async flag is reached by reflection
        // and given true. If any reflective step fails, a plain Handler on the same looper is
        // returned.
        try {
            handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE)
                    .newInstance(looper, null, true);
            return handler;
        }
        catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        }
        catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
