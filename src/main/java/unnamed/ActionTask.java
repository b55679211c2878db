package unnamed;

/**
 * Work in two steps: execute in the background, then onComplete on the main thread
 * (TaskDispatcher.dispatch runs them).
 */
public interface ActionTask {
    void execute();

    void onComplete();
}
