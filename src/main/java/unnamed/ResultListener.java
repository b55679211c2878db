/*
 * Receives the result of a step that may finish later, such as a file fetched into the cache.
 */
package unnamed;

public interface ResultListener {

    void onResult(Object result);
}
