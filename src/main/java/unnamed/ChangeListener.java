/*
 * Told on the main thread about a transfer job's progress and, once, about its end.
 */
package unnamed;

public interface ChangeListener {

    void onProgress(NotifyTarget task);

    void onComplete(NotifyTarget task, String error);
}
