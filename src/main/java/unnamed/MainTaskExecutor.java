/*
 * Process-wide singleton that posts runnables to the main thread. It uses the handler of its
 * TaskExecutorImpl, which is created on the first post.
 */
package unnamed;

import android.os.Looper;

public final class MainTaskExecutor extends TaskExecutorBase {
    public static final MainThreadRunner sharedLock;
    public static volatile MainTaskExecutor instance;
    public final TaskExecutorImpl taskExecutor;

    static {
        sharedLock = new MainThreadRunner();
    }

    public MainTaskExecutor() {
        this.taskExecutor = new TaskExecutorImpl();
    }

    /**
     * Double-checked locking on the class. The volatile field lets later calls skip the lock, and
     * the second check inside the lock stops two threads from each creating an instance.
     */
    public static MainTaskExecutor getInstance() {
        if (instance != null)
            return instance;

        synchronized (MainTaskExecutor.class) {
            if (instance == null)
                instance = new MainTaskExecutor();
        }
        return instance;
    }

    public final void postToMainThread(Runnable runnable) {
        TaskExecutorImpl executor = this.taskExecutor;
        if (executor.mainHandler == null) {
            synchronized (executor.lock) {
                // ensure multiple threads don't create separate mainHandler
                if (executor.mainHandler == null)
                    executor.mainHandler = TaskExecutorImpl.createHandler(Looper.getMainLooper());
            }
        }

        // mainHandler is always set by this point, so the runnable goes to the main looper queue.
        executor.mainHandler.post(runnable);
    }
}
