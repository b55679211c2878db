/*
 * Minimal task contract: a single execute method with no arguments and no result.
 */
package unnamed;

public interface WaitableTask {

    void execute();
}
