/*
 * A single-method task whose execute returns an untyped result.
 */
package unnamed;

public interface Task {
    Object execute();
}
