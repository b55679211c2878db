package unnamed;

/**
 * Passed along to serverSideCopy; no provider calls it back.
 */
public interface TaskCallback {
}
