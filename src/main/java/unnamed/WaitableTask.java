/*
 * Minimal task contract: a single execute method with no arguments and no result. Posted to the
 * main thread as a Runnable, it runs execute.
 */
package unnamed;

public interface WaitableTask extends Runnable {

    void execute();

    @Override
    default void run() {
        execute();
    }
}
